package com.jidesoft.converter;

import java.text.NumberFormat;

public class PercentConverter extends ParsingConverter {
    public PercentConverter() {
        this(NumberFormat.getPercentInstance());
    }

    public PercentConverter(NumberFormat numberFormat) {
        super(numberFormat);
    }

    /**
     * Context indicating a percent value.
     */
    public static ConverterContext PERCENT_TYPE = new ConverterContext("Percent");

    @Override
    public Object fromString(String string, ConverterContext context) {
        final Object object = super.fromString(string, context);
        // a value typed without '%' is taken as a percent number
        if (string != null && !string.trim().endsWith("%")) {
            // Only values above 1 are divided by 100, so "50" gives 0.5 and "1.5" gives 0.015.
            // "1" stays as parsed.
            if (object instanceof Number && ((Number) object).doubleValue() > 1) {
                return ((Number) object).doubleValue() / 100;
            }
        }

        return object;
    }
}
