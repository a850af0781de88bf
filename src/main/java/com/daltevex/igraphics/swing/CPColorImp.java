package com.daltevex.igraphics.swing;

import java.awt.Color;

/**
 * Wraps a java.awt.Color as a cross-platform color.
 */
public class CPColorImp extends SwingColor {

    public CPColorImp(Color color) {
        super(color);
    }
}
