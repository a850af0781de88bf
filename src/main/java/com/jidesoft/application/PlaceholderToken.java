package com.jidesoft.application;

/**
 * Locates string token replacements in a bundle manager.
 */
class PlaceholderToken extends SubstitutionToken {
    /**
     * The string with which this token was registered.
     */
    final PlaceholderString owner;

    /**
     * Creates a substitution token, capturing the token value.
     *
     * @param pString the string containing the token.
     * @param tokenStr the substitution token string that was found by the placeholder string.
     */
    public PlaceholderToken(PlaceholderString pString, String tokenStr) {
        super(tokenStr);
        owner = pString;
    }

    /**
     * Handles the attribute replacements for placeholders within an ResourceBundleManager.
     *
     * @param obj the bundle manager used to look up the replacement.
     *
     * @return the replacement string, or the original token text if the bundle has no value for it
     */
    @Override
    public String getReplacement(Object obj) {
        // The text is assumed to be wrapped as "${name}". For example, "${app.title}" gives
        // "app.title". Text shorter than three characters makes substring throw.
        String tokStr = getText();
        // Strip the enclosing "${" and "}"
        tokStr = tokStr.substring(2, tokStr.length() - 1);
        String replacementStr = tokStr;
        // getString returns "" for a missing key, so in that case the original placeholder text is
        // kept visibly in the result. When Flags.mode is nonzero or obj is not a manager, the bare
        // name without "${" and "}" is returned.
        if (Flags.mode == 0) {
            if (obj instanceof ResourceBundleManager) {
                replacementStr = ((ResourceBundleManager) obj).getString(tokStr);
                if (Flags.mode == 0) {
                    if (!replacementStr.equals("")) {
                        return replacementStr;
                    }
                    else {
                        replacementStr = getText();
                    }
                }
            }
        }
        return replacementStr;
    }
}
