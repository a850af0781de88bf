/*
 * Loads the folder chooser resource bundle, once for the default locale when the class loads, or
 * on each call for a given locale.
 */
package com.jidesoft.plaf.basic;

import java.util.Locale;
import java.util.ResourceBundle;

public class FolderChooserBundle {
    static final ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.plaf.basic.folderChooser");

    public static ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.plaf.basic.folderChooser", locale);
    }
}
