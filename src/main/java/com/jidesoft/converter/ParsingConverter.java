/*
 * Number converter whose fromString returns parseNumber's result unchanged, a Number or null, and
 * which claims support for every string.
 */
package com.jidesoft.converter;

import java.text.NumberFormat;

public abstract class ParsingConverter extends NumberConverter {
    public ParsingConverter(NumberFormat format) {
        super(format);
    }

    public Object fromString(String s, ConverterContext context) {
        return parseNumber(s);
    }

    public boolean supportFromString(String obj, ConverterContext context) {
        return true;
    }
}
