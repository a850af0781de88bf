package com.jidesoft.filter;

import java.util.Locale;

/**
 * Converts to string only: fromString returns null and supportFromString is false.
 */
public class LocaleObjectConverter implements com.jidesoft.converter.E {
    private Locale locale;

    public LocaleObjectConverter(Locale l) {
        locale = l;
    }

    /**
     * Localizable objects use the locale fixed at construction.
     */
    public String toString(Object o, com.jidesoft.d.h context) {
        if ((!FilterFlags.bypass) && o instanceof Localizable) {
            return ((Localizable) o).toDisplayString(locale);
        } else if ((!FilterFlags.bypass) && o == null) {
            return "";
        }
        return "" + o.toString();
    }

    public boolean supportToString(Object value, com.jidesoft.d.h context) {
        return true;
    }

    public Object fromString(String s, com.jidesoft.d.h context) {
        return null;
    }

    public boolean supportFromString(String string, com.jidesoft.d.h context) {
        return false;
    }
}
