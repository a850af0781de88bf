package com.jidesoft.app.framework;

import com.jidesoft.application.SubstitutionToken;

/**
 * A named variable of a window-title or message pattern, such as "${APPLICATION_NAME}", whose
 * value is resolved from a context (usually the application's map).
 */
public abstract class PatternVariable extends SubstitutionToken {

    protected PatternVariable(String token) {
        super(token);
    }

    /**
     * @return the value of the variable for the context.
     */
    public abstract String resolve(Object context);

    @Override
    public String getReplacement(Object context) {
        return resolve(context);
    }
}
