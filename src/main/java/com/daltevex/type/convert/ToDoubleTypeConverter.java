/*
 * Tests whether a column's values can all be read as Double and, in convert, writes the parsed
 * Double for each index into the assistant, returning Double.class.
 */
package com.daltevex.type.convert;

public class ToDoubleTypeConverter implements TypeConverter {

    public ToDoubleTypeConverter() {
    }

    public boolean isConvertable(Input input) {
        // A column already typed Double reports false, so nothing is redone.
        if (input.getType() != Double.class) {
            boolean isBlank = true;
            for (int i = 0; i < input.size(); i++) {
                Object value = input.get(i);
                if (value != null) {
                    if (value instanceof String) {
                        String valueString = ((String) value).trim();
                        if (!valueString.equals("")) {
                            isBlank = false;
                            try {
                                // Double.valueOf also accepts forms such as "1e3", "NaN" or
                                // "-0.5"; any other text rejects the whole column.
                                Double.valueOf(valueString);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    } else {
                        // A non-string value must already be a Double; an Integer object, for
                        // instance, makes the column not convertable.
                        if (!(value instanceof Double)) {
                            return false;
                        }
                    }
                }
            }

            // A column holding only nulls and blank strings gives false.
            return !isBlank;
        } else {
            return false;
        }
    }

    public Class convert(Input input, Output assistant) {

        for (int i=0; i<input.size(); i++) {
            Object value = input.get(i);
            if (value != null) {
                if (value instanceof String) {
                    String valueString = ((String) value).trim();
                    if (!valueString.equals("")) {
                        try {
                            assistant.set( i, Double.valueOf(valueString));
                        } catch (NumberFormatException e) {
                            assistant.set(i, null);
                        }
                    } else {
                        assistant.set(i, null);
                    }
                } else {
                    // Existing Double values are kept as they are, other non-string objects become
                    // null, and null entries are never written.
                    if (!(value instanceof Double)) {
                        assistant.set(i, null);
                    }
                }
            }
        }

        return Double.class;
    }

    public Class getType() {
        return Double.class;
    }
}
