package com.jidesoft.converter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Support conversion between literal String and Integer.
 */
public class IntegerConverter extends NumberConverter {

    /**
     * Context indicating that a natural number such as 1, 2, 3 etc. is expected. Negative values become 0.
     */
    public static ConverterContext NATURAL_NUMBER_TYPE = new ConverterContext("Natural Nunber");

    public IntegerConverter() {
        this(DecimalFormat.getIntegerInstance());
    }

    public IntegerConverter(NumberFormat format) {
        super(format);
    }

    /**
     * Negatives are clamped to 0 only in the NATURAL_NUMBER_TYPE context; for example "-5" then
     * gives 0. Text that no format can parse gives null.
     */
    public Object fromString(String s, ConverterContext context) {
        Number number = parseNumber(s);
        return number != null ? Integer.valueOf(NATURAL_NUMBER_TYPE.equals(context) && number.intValue() < 0 ? 0 : number.intValue()) : null;
    }

    public boolean supportFromString(String obj, ConverterContext context) {
        return true;
    }
}
