/*
 * Keeps the color resource bundle for the default locale, loaded once when the class initializes,
 * and loads the same bundle for any other locale on request.
 */
package com.jidesoft.combobox;

import java.util.Locale;
import java.util.ResourceBundle;

class ColorBundle {
    final static ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.combobox.color");

    public static ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.combobox.color", locale);
    }
}
