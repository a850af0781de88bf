package com.jidesoft.application;

/**
 * One placeholder of a substitution pattern, such as "${APPLICATION_NAME}": its text as it stands
 * in the pattern and the replacement it yields for a context object.
 */
public abstract class SubstitutionToken {
    private final String text;

    protected SubstitutionToken(String text) {
        this.text = text;
    }

    /**
     * @return the placeholder text as it stands in the pattern.
     */
    public String getText() {
        return text;
    }

    /**
     * @param context the object the replacement is worked out from.
     * @return the text that replaces the placeholder, or null for none.
     */
    public abstract String getReplacement(Object context);
}
