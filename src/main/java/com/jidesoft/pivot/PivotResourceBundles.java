/*
 * Loads the com.jidesoft.pivot.pivot resource bundle, once for the default locale and on each call
 * for a given locale.
 */
package com.jidesoft.pivot;

import java.util.Locale;
import java.util.ResourceBundle;

public class PivotResourceBundles {
	static final ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.pivot.pivot");
	
	public static ResourceBundle getResourceBundle(Locale locale) {
		return ResourceBundle.getBundle("com.jidesoft.pivot.pivot", locale);
	}
}
