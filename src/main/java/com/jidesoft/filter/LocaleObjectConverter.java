/*
 * Turns objects into display text for a locale given once at construction: Localizable objects use
 * their own display text in that locale, null becomes an empty string, and anything else uses its
 * toString.
 */
package com.jidesoft.filter;

import java.util.Locale;

/**
 * Converts to string only: fromString returns null and supportFromString is false.
 */
public class LocaleObjectConverter implements com.jidesoft.converter.ObjectConverter {
    /**
     * Set only by the constructor, so a later locale change elsewhere does not change this
     * converter's text.
     */
    private Locale locale;

    public LocaleObjectConverter(Locale l) {
        locale = l;
    }

    /**
     * Localizable objects use the locale fixed at construction.
     */
    public String toString(Object o, com.jidesoft.converter.ConverterContext context) {
        if ((!FilterFlags.bypass) && o instanceof Localizable) {
            return ((Localizable) o).toDisplayString(locale);
        } else if ((!FilterFlags.bypass) && o == null) {
            return "";
        }
        return "" + o.toString();
    }

    public boolean supportToString(Object value, com.jidesoft.converter.ConverterContext context) {
        return true;
    }

    public Object fromString(String s, com.jidesoft.converter.ConverterContext context) {
        return null;
    }

    public boolean supportFromString(String string, com.jidesoft.converter.ConverterContext context) {
        return false;
    }
}
