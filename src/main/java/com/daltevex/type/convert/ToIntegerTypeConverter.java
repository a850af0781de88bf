/*
 * Tests whether a column's values all parse as int and, in convert, writes an Integer for each
 * index into the assistant, returning Integer.class even when some entries end up null.
 */
package com.daltevex.type.convert;

public class ToIntegerTypeConverter implements TypeConverter {

    public ToIntegerTypeConverter() {
    }

    public boolean isConvertable(Input input) {
        // A column already typed Integer reports false.
        if (input.getType() != Integer.class) {
            boolean isBlank = true;
            for (int i = 0; i < input.size(); i++) {
                Object value = input.get(i);
                if (value != null) {
                    if (value instanceof String) {
                        String valueString = ((String) value).trim();

                        if (!valueString.equals("")) {
                            isBlank = false;
                            try {
                                // parseInt accepts an optional sign, so " -42 " passes after
                                // trimming, while "1.0", or "2147483648" beyond the int range,
                                // throws and rejects the column.
                                Integer.parseInt(valueString);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    } else {
                        // Non-string values must already be Integer objects; a Long or Double
                        // rejects the column.
                        if (!(value instanceof Integer)) {
                            return false;
                        }
                    }
                }
            }

            // Returns false when every value is null or blank.
            return !isBlank;
        } else {
            return false;
        }
    }

    public Class convert(Input input, Output assistant) {

        for (int i = 0; i < input.size(); i++) {
            Object value = input.get(i);
            if (value != null) {
                if (value instanceof String) {
                    String valueString = ((String) value).trim();
                    if (!valueString.equals("")) {
                        try {
                            // Integer.valueOf parses like parseInt, so strings that passed
                            // isConvertable convert without error.
                            assistant.set( i, Integer.valueOf(valueString));
                        } catch (NumberFormatException e) {
                            assistant.set(i, null);
                        }
                    } else {
                        assistant.set(i, null);
                    }                
                } else {
                    // Integer objects stay untouched and nulls are skipped; any other object is
                    // overwritten with null.
                    if (!(value instanceof Integer)) {
                        assistant.set(i, null);
                    }
                }
            }
        }

        return Integer.class;
    }

    public Class getType() {
        return Integer.class;
    }
}
