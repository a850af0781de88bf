/*
 * Resolves the ${APPLICATION_NAME} pattern variable to the name of the application found in a
 * context map.
 */
package com.jidesoft.application2;

import java.util.Map;

import com.jidesoft.application.Application2;
import com.jidesoft.app.framework.PatternVariable;

public class ApplicationNameVariable extends PatternVariable {

    public ApplicationNameVariable() {
        super("${APPLICATION_NAME}");
    }

    @Override
    public String resolve(Object value) {
        // The value must be a Map holding an Application2 under "application"; a missing entry
        // throws NullPointerException.
        Map contextMap = (Map) value;
        Application2 application;

        application = (Application2) contextMap.get("application");

        return application.getName();
    }
}
