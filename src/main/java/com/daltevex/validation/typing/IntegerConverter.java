/*
 * Tests whether a value source holds only Integers or strings that parse as decimal ints, then
 * writes those strings as Integer values into a sink and reports Integer as the resulting type.
 */
package com.daltevex.validation.typing;

public class IntegerConverter implements Converter {

    public boolean accepts(final ValueSource sink) {
        // A source already declared as Integer is refused.
        if (sink.getType() == Integer.class) {
            return false;
        }

        boolean containsNonEmpty = false;
        for (int i = 0; i < sink.size(); i++) {
            Object value = sink.get(i);
            if (value != null) {
                if (value instanceof String) {
                    String trimmedValue = ((String) value).trim();
                    if (!trimmedValue.equals("")) {
                        // At least one non-blank string is required, so a source of only Integers
                        // or nulls is refused.
                        containsNonEmpty = true;
                        // Values such as 3000000000 or 1.5 fail parsing and reject the whole
                        // source.
                        try {
                            //noinspection ResultOfMethodCallIgnored
                            Integer.parseInt(trimmedValue);
                        } catch (NumberFormatException ex) {
                            return false;
                        }
                    }
                } else if (!(value instanceof Integer)) {
                    return false;
                }
            }
        }

        // in order for this converter to accept the values, it must have non-empty string values
        return containsNonEmpty;
    }

    public Class convert(final ValueSource in, final ValueSink out) {
        for (int i = 0; i < in.size(); i++) {
            Object value = in.get(i);
            if (value != null) {
                if (value instanceof String) {
                    String trimmedValue = ((String) value).trim();
                    if (!trimmedValue.equals("")) {
                        try {
                            // A leading sign is accepted, so " -42 " becomes -42; an unparsable
                            // string becomes null instead of throwing.
                            out.set(i, Integer.valueOf(trimmedValue));
                        } catch (NumberFormatException ex) {
                            out.set(i, null);
                        }
                    } else {
                        out.set(i, null);
                    }
                } else if (!(value instanceof Integer)) {
                    out.set(i, null);
                }
            }
        }
        return Integer.class;
    }
}
