/*
 * Base number converter that formats with a NumberFormat and parses with a fallback. toString
 * prefers a NumberFormat carried as the context's user object, otherwise the converter's own
 * lazily created format, and can drop the sign from a negative zero. parseNumber tries that own
 * format, then a US-locale format, returning null if both fail; subclasses build fromString on it.
 */
package com.jidesoft.converter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public abstract class NumberConverter implements Converter {
    private NumberFormat format;
    private boolean stripZeros;
    /**
     * Context for fraction numbers.
     */
    public static final ConverterContext FRACTION_NUMBER_TYPE = new ConverterContext("Fraction Number");

    /**
     * Shared by every instance and read only when getFormat or getUsFormat creates a format.
     */
    private static boolean groupingEnabled = true;

    public NumberConverter() {
    }

    public NumberConverter(NumberFormat format) {
        this.format = format;
    }

    /**
     * Removes the leading '-' of a formatted negative zero such as "-0.00".
     */
    private String stripNegativeZero(String s) {
        // Example: "-0.00" passes every check below and becomes "0.00", while "-0.01" keeps its
        // sign because it contains '1'.
        if (s.indexOf('-') != 0) {
            return s; // doesn't have '-' at the beginning
        }
        for (char c = '1'; c <= '9'; c++) {
            if (s.indexOf(c) >= 0) {
                return s; // has '1' - '9'
            }
        }
        // Hex letters also count as nonzero, so text such as "-0a" keeps its sign.
        for (char c = 'a'; c <= 'f'; c++) {
            if (s.indexOf(c) >= 0) {
                return s; // has 'a' - 'f'
            }
        }
        for (char c = 'A'; c <= 'F'; c++) {
            if (s.indexOf(c) >= 0) {
                return s; // has 'A' - 'F'
            }
        }
        // A lone "-" or any other text without a '0' is returned unchanged.
        if (s.indexOf('0') < 0) {
            return s;
        }
        return s.substring(1);
    }

    /**
     * {@inheritDoc}
     */
    public String toString(Object object, ConverterContext context) {
        try {
            // A NumberFormat in the context's user object wins over the converter's own format;
            // the NaN check below applies only to the own-format path.
            if (context != null && context.getUserObject() != null && context.getUserObject() instanceof NumberFormat) {
                String s = ((NumberFormat) context.getUserObject()).format(object);
                if (isStripZeros()) {
                    s = stripNegativeZero(s);
                }
                return s;
            }
            else {
                // NaN is shown as an empty string rather than the format's NaN symbol.
                if (object instanceof Number && Double.isNaN(((Number) object).doubleValue())) {
                    return "";
                }
                String s = getFormat().format(object);
                if (isStripZeros()) {
                    s = stripNegativeZero(s);
                }
                return s;
            }
        }
        catch (IllegalArgumentException ex) {
            // NumberFormat.format throws IllegalArgumentException for objects it cannot format,
            // such as a non-Number, so those become "".
            return "";
        }
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    protected NumberFormat getFormat() {
        // Created on first use with the default locale; after that the same instance is reused and
        // changed in place by setFractionDigits.
        if (format == null) {
            format = DecimalFormat.getInstance();
            format.setGroupingUsed(isGroupingEnabled());
        }
        return format;
    }

    /**
     * Get number format of the US Locale. It will be used in parseNumber() when parsing using the default locale fails.
     */
    protected NumberFormat getUsFormat() {
        // A new US format is built on each call.
        NumberFormat format = DecimalFormat.getInstance(Locale.US);
        format.setGroupingUsed(isGroupingEnabled());
        return format;
    }

    protected Number parseNumber(String s) {
        Number number;
        try {
            number = getFormat().parse(s);
        }
        catch (ParseException ex) {
            // parse throws ParseException only when the start of the text is not a number and
            // ignores trailing text, so only an unreadable beginning reaches the US fallback.
            try {
                // use the US number format as last resort
                number = getUsFormat().parse(s);
            }
            catch (ParseException ex2) {
                number = null;
            }
        }
        return number;
    }

    /**
     * @return whether grouping is enabled.
     */
    public static boolean isGroupingEnabled() {
        return groupingEnabled;
    }

    public void setFractionDigits(int minimum, int maximum) {
        // Changes the format in place, including one passed to the constructor; for example (2, 2)
        // makes 3 format as "3.00" where '.' is the decimal separator.
        NumberFormat format = getFormat();
        format.setMinimumFractionDigits(minimum);
        format.setMaximumFractionDigits(maximum);
    }

    public boolean isStripZeros() {
        return stripZeros;
    }
}
