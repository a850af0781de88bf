package com.jidesoft.converter;

/**
 * Converts between an Object value and a String value.
 */
public interface Converter {
    /**
     * Converts the value to the String representation.
     *
     * @param object  the object
     * @param context the context
     * @return the String value
     */
    String toString(Object object, ConverterContext context);

    /**
     * Is toString support the type of the value?
     *
     * @param value   value
     * @param context the context
     * @return true if the converter supports the type of the value. Otherwise return false.
     */
    boolean supportToString(Object value, ConverterContext context);

    /**
     * Converts the String representation to the converted object.
     *
     * @param string  the String representation
     * @param context the context
     * @return the value
     */
    Object fromString(String string, ConverterContext context);

    /**
     * Is fromString support the type?
     *
     * @param stringValue the object
     * @param context     the context
     * @return true if the converter supports the type of the value. Otherwise return false.
     */
    boolean supportFromString(String stringValue, ConverterContext context);
}
