/*
 * Ignores its inputs and returns a new LayeredRectBorder with 4-pixel insets on every side.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.vsnet.ConvertListener;

import java.awt.Insets;

final class LayeredBorderValue implements ConvertListener {
    public Object convert(Object[] values) {
        return new LayeredRectBorder(new Insets(4, 4, 4, 4));
    }
}
