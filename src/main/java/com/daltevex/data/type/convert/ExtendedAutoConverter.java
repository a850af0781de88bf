package com.daltevex.data.type.convert;

import com.daltevex.validation.typing.BooleanConverter;
import com.daltevex.validation.typing.IntegerConverter;
import com.daltevex.validation.typing.TypeDetector;
import com.daltevex.validation.typing.ValueSink;
import com.daltevex.validation.typing.ValueSource;

/**
 * Finds the type of a column of values: a single common class of the values, then integer or
 * else double numbers, booleans, geometries (WKT) or URLs when every non-empty string is one.
 * Returns true when it set a type.
 */
public class ExtendedAutoConverter {

    public boolean convert(ValueSource source, ValueSink sink) {
        boolean converted = false;

        final TypeDetector typeDetector = new TypeDetector();
        if (typeDetector.detect(source)) {
            sink.setType(typeDetector.getType());
            converted = true;
        }

        final IntegerConverter integerConverter = new IntegerConverter();
        final BooleanConverter booleanConverter = new BooleanConverter();
        final ToGeometryTypeConverter geometryConverter = new ToGeometryTypeConverter();
        final ToURLTypeConverter urlConverter = new ToURLTypeConverter();

        if (isDouble(source)) {
            // Every string Integer.parseInt accepts also passes Double.valueOf: "3" becomes
            // Integer, "3.5" Double.
            if (integerConverter.accepts(source)) {
                sink.setType(integerConverter.convert(source, sink));
            } else {
                sink.setType(convertToDouble(source, sink));
            }
            converted = true;
        } else if (booleanConverter.accepts(source)) {
            sink.setType(booleanConverter.convert(source, sink));
            converted = true;
        } else if (geometryConverter.isConvertable(source)) {
            sink.setType(geometryConverter.convert(source, sink));
            converted = true;
        } else if (urlConverter.isConvertable(source)) {
            sink.setType(urlConverter.convert(source, sink));
            converted = true;
        }

        return converted;
    }

    /**
     * True when the column holds at least one number or non-empty string and every value is a
     * number or a string that parses as a double.
     */
    private static boolean isDouble(ValueSource source) {
        if (source.getType() == Double.class || source.getType() == Integer.class) {
            return false;
        }
        boolean containsNonEmpty = false;
        for (int i = 0; i < source.size(); i++) {
            final Object value = source.get(i);
            if (value instanceof String) {
                final String trimmedValue = ((String) value).trim();
                if (!trimmedValue.equals("")) {
                    containsNonEmpty = true;
                    try {
                        Double.parseDouble(trimmedValue);
                    } catch (NumberFormatException ex) {
                        return false;
                    }
                }
            } else if (value instanceof Number) {
                containsNonEmpty = true;
            } else if (value != null) {
                return false;
            }
        }
        return containsNonEmpty;
    }

    private static Class convertToDouble(ValueSource in, ValueSink out) {
        for (int i = 0; i < in.size(); i++) {
            final Object value = in.get(i);
            if (value instanceof String) {
                final String trimmedValue = ((String) value).trim();
                out.set(i, trimmedValue.equals("") ? null : Double.valueOf(trimmedValue));
            } else if (value instanceof Number && !(value instanceof Double)) {
                out.set(i, ((Number) value).doubleValue());
            }
        }
        return Double.class;
    }
}
