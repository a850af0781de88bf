/*
 * Checks whether a value source holds only true/false strings or Booleans, then writes its string
 * entries as Boolean values into a sink and reports Boolean as the resulting type. Calling accepts
 * first tells whether convert is worth running; convert itself takes any input.
 */
package com.daltevex.validation.typing;

/**
 * The types converter converts strings to boolean values.
 */        
public class BooleanConverter implements Converter {

    public boolean accepts(final ValueSource sink) {
        // A source already declared as Boolean is refused.
        if (sink.getType() == Boolean.class) {
            return false;
        }

        // Blanks count as absent, and at least one non-blank string is needed, so Booleans and
        // nulls alone are refused.
        boolean containsNonEmpty = false;
        for (int i = 0; i < sink.size(); i++) {
            Object value = sink.get(i);
            if (value != null) {
                if (value instanceof String) {
                    String trimmedValue = ((String) value).trim();
                    if (!trimmedValue.equals("")) {
                        containsNonEmpty = true;
                        // Matching ignores case after trimming, so " TRUE " passes.
                        if (!trimmedValue.equalsIgnoreCase("true") &&
                                !trimmedValue.equalsIgnoreCase("false")) {
                            return false;
                        }
                    }
                } else if (!(value instanceof Boolean)) {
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
                    if (!trimmedValue.equals("") && (trimmedValue.equalsIgnoreCase("true") ||
                            trimmedValue.equalsIgnoreCase("false"))) {
                        // parseBoolean also ignores case, mapping "False" to false.
                        out.set(i, Boolean.parseBoolean(trimmedValue));
                    } else {
                        out.set(i, null);
                    }
                } else if (!(value instanceof Boolean)) {
                    out.set(i, null);
                }
            }
        }

        return Boolean.class;
    }
}
