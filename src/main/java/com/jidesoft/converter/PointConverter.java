/*
 * Converts a Point to and from text by treating it as a two-element Integer array handled by
 * ArrayFormatConverter with "; " as separator.
 */
package com.jidesoft.converter;

import java.awt.Point;

public class PointConverter extends ArrayFormatConverter {
    PointConverter() {
        super("; ", 2, Integer.class);
    }

    public String toString(Object object, ConverterContext context) {
        if (object instanceof Point) {
            Point point = (Point) object;
            return arrayToString(new Object[]{point.x, point.y}, context);
        }
        else {
            // Any non-Point, null included, becomes an empty string even though supportToString
            // accepts everything.
            return "";
        }
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        // Null or blank text gives null rather than a Point.
        if (string == null || string.trim().length() == 0) {
            return null;
        }

        Object[] array = arrayFromString(string, context);
        // Missing or non-Integer elements default to 0; an array holding only the Integer 3 yields
        // Point(3, 0).
        int x = 0, y = 0;
        if (array.length >= 1 && array[0] instanceof Integer) {
            x = (Integer) array[0];
        }
        if (array.length >= 2 && array[1] instanceof Integer) {
            y = (Integer) array[1];
        }
        return new Point(x, y);
    }

    public boolean supportFromString(String obj, ConverterContext context) {
        return true;
    }
}
