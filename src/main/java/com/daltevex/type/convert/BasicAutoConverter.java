/*
 * Chooses and applies a target type for one column of values: it first records the exact class the
 * values share, then replaces it with Integer, Double or Boolean when the values parse that way,
 * converting them through the assistant; it returns whether any type was set.
 */
package com.daltevex.type.convert;

/**
 * <p>Sets the common type if there is one, then uses {@link ToIntegerTypeConverter} (or {@link ToDoubleTypeConverter}
 * when the values are not all integers) or {@link ToBooleanTypeConverter} if convertable.
 */
public class BasicAutoConverter implements AutoConverter {
    public BasicAutoConverter() {
    }

    public boolean convert(TypeConverter.Input input, TypeConverter.Output assistant) {
        boolean converted = false;

        final ToCommonTypeConverter commonTypeConverter = new ToCommonTypeConverter();
        final ToDoubleTypeConverter doubleTypeConverter = new ToDoubleTypeConverter();
        final ToIntegerTypeConverter integerTypeConverter = new ToIntegerTypeConverter();
        final ToBooleanTypeConverter toBooleanTypeConverter = new ToBooleanTypeConverter();

        // Runs first so that a numeric or boolean result below can override the shared class it
        // sets; this branch only sets the type and leaves the values as they are.
        if (commonTypeConverter.isConvertable(input)) {
            assistant.setType(commonTypeConverter.getCommon());
            converted = true;
        }

        if (doubleTypeConverter.isConvertable(input)) {
            if (integerTypeConverter.isConvertable(input)) {
                assistant.setType(integerTypeConverter.convert(input, assistant));
            } else {
                assistant.setType(doubleTypeConverter.convert(input, assistant));
            }
            converted = true;
        } else if (toBooleanTypeConverter.isConvertable(input)) {
            assistant.setType(toBooleanTypeConverter.convert(input, assistant));
            converted = true;
        }

        return converted;
    }
}
