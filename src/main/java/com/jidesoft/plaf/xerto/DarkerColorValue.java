/*
 * Wraps the first value, which must be a Color, as a ColorUIResource made with Color.darker().
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.vsnet.ConvertListener;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

final class DarkerColorValue implements ConvertListener {
    public Object convert(Object[] values) {
        return new ColorUIResource(((Color)values[0]).darker());
    }
}
