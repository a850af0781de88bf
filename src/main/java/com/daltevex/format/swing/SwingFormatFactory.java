/*
 * Builds number formats on java.text formats, each wrapped in a ScaledNumberFormat. The wrapper
 * multiplies the value by a scale and adds a prefix and suffix when formatting, and strips them
 * and divides when parsing. Its methods are synchronized because every call switches the grouping
 * flag of the one java.text format it holds.
 */
package com.daltevex.format.swing;

import com.daltevex.format.AbstractFormatFactory;
import com.daltevex.format.AbstractNumberFormat;
import com.daltevex.format.CPFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Formats built on java.text number formats. The displayed (beautified) form groups thousands; the
 * editing form does not.
 */
public class SwingFormatFactory extends AbstractFormatFactory {

    private static final SwingFormatFactory instance = new SwingFormatFactory();

    public static SwingFormatFactory getInstance() {
        return instance;
    }

    private SwingFormatFactory() {
    }

    @Override
    public CPFormat createDecimalFormat(int decimalPlaces, String prefix, String suffix, double multiplier, double divisor) {
        final DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        // Multiplier and divisor fold into one scale: with 2 decimals, prefix $, multiplier 100
        // and divisor 1, the value 0.125 shows as $12.50 in an English locale.
        return new ScaledNumberFormat(format, prefix, suffix, multiplier / divisor);
    }

    @Override
    public CPFormat createIntegerFormat(String prefix, String suffix, double multiplier) {
        final DecimalFormat format = new DecimalFormat();
        // Formatting rounds to a whole number, and parse stops at the decimal separator, so 12.7
        // reads as 12 before the scale is divided out.
        format.setMaximumFractionDigits(0);
        format.setParseIntegerOnly(true);
        return new ScaledNumberFormat(format, prefix, suffix, multiplier);
    }

    @Override
    public CPFormat createPercentDecimalFormat(int decimalPlaces, double multiplier) {
        // The percent format already multiplies by 100 and needs the percent sign to parse, so
        // with multiplier 1 the value 0.5 shows as 50%, and 50 without the sign parses to null.
        final NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        return new ScaledNumberFormat(format, null, null, multiplier);
    }

    /**
     * Shows value * scale between an optional prefix and suffix; parse undoes all three.
     */
    private static class ScaledNumberFormat extends AbstractNumberFormat {
        private final NumberFormat format;
        private final String prefix;
        private final String suffix;
        private final double scale;

        ScaledNumberFormat(NumberFormat format, String prefix, String suffix, double scale) {
            this.format = format;
            this.prefix = prefix != null ? prefix : "";
            this.suffix = suffix != null ? suffix : "";
            this.scale = scale;
        }

        @Override
        public synchronized String format(Object value, boolean beautify) {
            if (!(value instanceof Number)) {
                return value != null ? value.toString() : null;
            }
            format.setGroupingUsed(beautify);
            return prefix + format.format(((Number) value).doubleValue() * scale) + suffix;
        }

        @Override
        public synchronized Object parse(String text) {
            if (text == null) {
                return null;
            }
            String s = text.trim();
            // Prefix and suffix are optional in the input, and any spaces around them are dropped.
            if (!prefix.isEmpty() && s.startsWith(prefix)) {
                s = s.substring(prefix.length()).trim();
            }
            if (!suffix.isEmpty() && s.endsWith(suffix)) {
                s = s.substring(0, s.length() - suffix.length()).trim();
            }
            try {
                // With grouping on, both grouped and plain text parse: $ 1,234.50 with scale 100
                // gives 12.345. NumberFormat.parse ignores any text after the number.
                format.setGroupingUsed(true);
                return format.parse(s).doubleValue() / scale;
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
