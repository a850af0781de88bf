/*
 * Builds a one-pixel line border in the Color given as the first value, wrapped as a
 * BorderUIResource so a look-and-feel change may replace it.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.vsnet.ConvertListener;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

final class LineBorderValue implements ConvertListener {
    public Object convert(Object[] values) {
        return new BorderUIResource(BorderFactory.createLineBorder((Color)values[0]));
    }
}
