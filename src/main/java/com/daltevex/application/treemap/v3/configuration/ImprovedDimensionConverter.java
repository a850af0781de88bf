/*
 * Converts a java.awt.Dimension to and from the text "width; height" on top of a two-element
 * Integer ArrayConverter. toString packs width and height into an array for the base class to
 * join. fromString splits the text, converts each piece to Integer, and sets any missing or
 * non-Integer part to 0.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.converter.ArrayConverter;
import com.jidesoft.converter.ConverterContext;

import java.awt.Dimension;

public class ImprovedDimensionConverter extends ArrayConverter {

    ImprovedDimensionConverter() {
        // The delimiter is "; ", with exactly two elements and each converted as an Integer.
        super("; ", 2, Integer.class);
    }

    @Override
    public String toString(Object value, ConverterContext context) {
        if (value instanceof Dimension) {
            Dimension dimension = (Dimension) value;
            final Object[] arrayObject = new Object[2];
            arrayObject[0] = dimension.width;
            arrayObject[1] = dimension.height;

            return arrayToString(arrayObject, context);
        } else {
            // Any value that is not a Dimension, null included, renders as an empty string.
            return "";
        }
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    @Override
    public Object fromString(String text, ConverterContext context) {
        // Blank text gives null rather than a 0 by 0 Dimension.
        if (text == null || text.trim().length() == 0)
            return null;

        Object[] values = arrayFromString(text, context);

        // Example: "640" yields values [640, null], so the result is Dimension(640, 0).
        int width = 0;
        int height = 0;
        if (values.length >= 1) {
            if (values[0] instanceof Integer)
                width = (Integer) values[0];
        }
        if (values.length >= 2) {
            if (values[1] instanceof Integer)
                height = (Integer) values[1];
        }

        return new Dimension(width, height);
    }

    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return true;
    }

    @Override
    public Object[] arrayFromString(String text, ConverterContext context) {
        if (text == null || text.trim().length() == 0)
            return null;

        String delimiter = "; ";
        // The delimiter is not a single space, so the text is split on the trimmed ";". That way
        // "640;480" and "640; 480" both parse, and each piece is trimmed below.
        String[] data = text.split(" ".equals(delimiter) ? delimiter : delimiter.trim());
        // There are always two slots, so pieces past the second are dropped: "1;2;3" becomes [1,
        // 2].
        Object[] objectData = new Object[2];
        for(int i = 0; i < objectData.length && i < data.length; i++) {
            objectData[i] = fromString(i, data[i].trim(), context);
        }
        return objectData;
    }
}
