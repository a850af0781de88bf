/*
 * Produces colors backed by Swing color objects through one shared instance, and the private
 * constructor makes getInstance the only way to obtain it. ofObject wraps AWT colors and returns
 * null for any other object.
 */
package com.daltevex.colors.awt;

import com.daltevex.colors.AbstractColorFactory;
import com.daltevex.color.ColorValue;
import com.daltevex.igraphics.swing.SwingColor;

import java.awt.Color;

public class AwtColorFactory extends AbstractColorFactory {
    private static AwtColorFactory instance = new AwtColorFactory();

    public static AwtColorFactory getInstance() {
        return instance;
    }

    private AwtColorFactory() {
    }

    public ColorValue ofRgba(int r, int g, int b, int a) {
        return new SwingColor(r, g, b, a);
    }

    public ColorValue ofArgb(int argb) {
        return new SwingColor(argb);
    }

    public ColorValue ofHsb(float h, float s, float b) {
        // HSBtoRGB packs the result into one int, which goes to the single-int constructor.
        return new SwingColor(Color.HSBtoRGB(h, s, b));
    }

    public ColorValue ofObject(Object object) {
        if (object instanceof Color) {
            return new SwingColor((Color) object);
        }
        return null;
    }

}
