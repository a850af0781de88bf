package com.daltevex.type.convert;

/**
 * Finds a type for a column of values and converts them to it.
 */
public interface AutoConverter {

    /**
     * Returns true when a type was set on the output.
     */
    boolean convert(TypeConverter.Input input, TypeConverter.Output output);
}
