/*
 * Decides whether a column can become Boolean and then rewrites its values: isConvertable only
 * scans, and convert writes each parsed value into the assistant by index and returns the new
 * type.
 */
package com.daltevex.type.convert;

/**
 * <p>"true" => {@code Boolean.TRUE}
 * <br>"false" => {@code Boolean.FALSE}
 * <p>Case is ignored. Blank strings are considered ({@code null}).
 */
public class ToBooleanTypeConverter implements TypeConverter {

    public ToBooleanTypeConverter() {
    }

    public boolean isConvertable(Input input) {
        // A column already typed Boolean is reported as not convertable, so callers skip it.
        if (input.getType() != Boolean.class) {
            boolean isBlank = true;
            for (int i = 0; i < input.size(); i++) {
                Object value = input.get(i);
                if (value != null) {
                    if (value instanceof String) {
                        String valueString = ((String) value).trim();

                        if (!valueString.equals("")) {
                            isBlank = false;
                            // Only true and false pass, in any case; for example ["TRUE", " ",
                            // null] is convertable, but ["yes"] is not.
                            if (!valueString.equalsIgnoreCase("true") && !valueString.equalsIgnoreCase("false")) {
                                return false;
                            }
                        }
                    } else {
                        if (!(value instanceof Boolean)) {
                            return false;
                        }
                    }
                }
            }

            // Input that is all null or all blank yields false, since it gives nothing to infer
            // from.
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
                    // Blank strings and any other word both become null; the && pair binds tighter
                    // than the ||.
                    if (valueString.equals("") || !valueString.equalsIgnoreCase("true") && !valueString.equalsIgnoreCase("false")) {
                        assistant.set(i, null);
                    } else {
                        assistant.set( i, Boolean.parseBoolean(valueString));
                    }
                } else {
                    // Boolean values are left in place with no set call, and null entries above
                    // are never written.
                    if (!(value instanceof Boolean)) {
                        assistant.set( i, null);
                    }
                }
            }
        }

        return Boolean.class;
    }

    public Class getType() {
        return Boolean.class;
    }
}
