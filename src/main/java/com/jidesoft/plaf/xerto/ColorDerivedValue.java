/*
 * Wraps the first value, which must be a Color, as a ColorUIResource holding the shade returned by
 * XertoColors.deriveDarker.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.vsnet.ConvertListener;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

final class ColorDerivedValue implements ConvertListener {
    public Object convert(Object[] values) {
        return new ColorUIResource(XertoColors.deriveDarker((Color)values[0]));
    }
}
