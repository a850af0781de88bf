/*
 * Supplies shorthand factory overloads that forward to fuller overloads with fixed default
 * arguments (null for the object parameters, 1.0 for the scale parameters), plus a ready-made star
 * format that renders a value as a run of asterisks.
 */
package com.daltevex.format;

public abstract class AbstractFormatFactory implements FormatFactory {

    public CPFormat createDecimalFormat(int decimalPlaces) {
        return createDecimalFormat(decimalPlaces, null, null, 1.0, 1.0);
    }

    public CPFormat createIntegerFormat() {
        return createIntegerFormat(null, null, 1.0);
    }

    public CPFormat createPercentDecimalFormat(int decimalPlaces) {
        return createPercentDecimalFormat(decimalPlaces, 1.0);
    }

    public CPFormat createStarFormat() {
        // Number values give intValue stars, so 3.7 gives "***" and negatives give an empty
        // string. Other objects give one star per character of toString. A null value stays null,
        // and parse always returns null.
        return new AbstractFormat() {
            public String format(Object value, boolean beautify) {
                if (value != null) {
                    int number;
                    if (value instanceof Number) {
                        number = ((Number) value).intValue();
                    } else {
                        number = value.toString().length();
                    }
                    String text = "";
                    for (int i = 0; i < number; i++) {
                        text += "*";
                    }
                    return text;
                } else {
                    return null;
                }
            }

            public Object parse(String text) {
                return null;
            }

        };
    }
}
