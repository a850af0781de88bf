package com.jidesoft.status;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives access to the resource bundle of the status package.
 */
class StatusResourceBundle {

    static final ResourceBundle bundle;

    static {
        // The bundle is loaded once for the default locale; a missing bundle fails class
        // initialization.
        bundle = ResourceBundle.getBundle("com.jidesoft.status.status");
    }

    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.status.status", locale);
    }
}
