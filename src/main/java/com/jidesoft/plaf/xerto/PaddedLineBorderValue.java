/*
 * Builds a one-pixel line border in the first value's Color with one pixel of empty padding inside
 * it, so content sits two pixels from each edge; the result is wrapped as a BorderUIResource.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.vsnet.ConvertListener;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

final class PaddedLineBorderValue implements ConvertListener {
    public Object convert(Object[] values) {
        return new BorderUIResource(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder((Color)values[0]), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    }
}
