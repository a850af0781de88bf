/*
 * Loads the calculatedTableModel resource bundle: defaultBundle once at class load for the default
 * locale, and getBundle for any requested locale.
 */
package com.jidesoft.grid;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resources for <code>CalculatedTableModel</code>.
 */
public class CalculatedTableModelResources {
  static final ResourceBundle defaultBundle = ResourceBundle.getBundle("com.jidesoft.grid.calculatedTableModel");

  public static ResourceBundle getBundle(Locale locale) {
    return ResourceBundle.getBundle("com.jidesoft.grid.calculatedTableModel", locale);
  }
}
