/*
 * Gives access to the com.jidesoft.pane.pane resource bundle for the default locale or a chosen
 * locale.
 */
package com.jidesoft.collapsiblepane;

import java.util.Locale;
import java.util.ResourceBundle;

class PaneResources {
    static final ResourceBundle paneBundle = ResourceBundle.getBundle("com.jidesoft.pane.pane");

    public static ResourceBundle getPaneBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.pane.pane", locale);
    }
}
