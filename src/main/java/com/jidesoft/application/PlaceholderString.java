package com.jidesoft.application;

import java.util.List;

/**
 * Used by a ResourceBundleManager to support localized substitution within localized strings.
 */
class PlaceholderString extends SubstitutionString {
    /**
     * Constructs a new string containing placeholders.
     *
     * @param str the string template containing placeholders
     */
    public PlaceholderString(String str) {
        super(str);
    }

    /**
     * Registers a substitution token for each placeholder found in the text that is not tracked yet.
     */
    @Override
    public void parse() {
        // The token list is cast without a check. A placeholder that repeats in the text is
        // registered only once, so all its occurrences share one PlaceholderToken.
        for (String token : (List<String>) getTokenStrings()) {
            // We have not found this token, add it to our tracking
            if (findToken(token) == null) {
                addToken(new PlaceholderToken(this, token));
            }
        }
    }
}
