// Stand-in for the JIDE grid resource-bundle loader, which no registry serves: loads the grid's "com.jidesoft.grid.grid" bundle for a locale.
package com.jidesoft.grid;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundles {
    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.grid.grid", locale);
    }

    public static ResourceBundle getBundle(Locale locale) {
        return getResourceBundle(locale);
    }
}
