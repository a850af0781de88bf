/*
 * Static checks that sort a Class into numeric, temporal or visual groups. Every check returns
 * false for null.
 */
package com.daltevex.utils;

import java.awt.Color;
import java.awt.Image;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

public class TypeUtils {

    /**
     * @return true if the class is a Number or one of the primitive types double, int, float, short or long.
     */
    public static boolean isNumericType(Class type) {
        return type != null
                && (
                Number.class.isAssignableFrom(type)
                || type == double.class
                || type == int.class
                || type == float.class
                || type == short.class
                || type == long.class
        );
    }

    /**
     * Counts Date and Calendar subclasses, plus the primitive long and double, as temporal; boxed
     * Long.class is false here but long.class is true.
     */
    public static boolean isTemporalType(Class type) {
        return type != null
                && (Date.class.isAssignableFrom(type)
                || Calendar.class.isAssignableFrom(type)
                || type == double.class
                || type == long.class
        );
    }

    /**
     * True for Color, Icon or Image and their subclasses, so an ImageIcon class passes through the
     * Icon check.
     */
    public static boolean isVisualType(Class type) {
        return type != null && (
                Color.class.isAssignableFrom(type)
                        || Icon.class.isAssignableFrom(type)
                        || Image.class.isAssignableFrom(type)
        );
    }
}
