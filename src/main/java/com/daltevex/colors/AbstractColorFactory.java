/*
 * Builds the convenience color constructors on the two primitives that subclasses supply, ofRgba
 * and ofArgb. Gray, float, hex and the default colors all end up in those calls.
 */
package com.daltevex.colors;

import com.daltevex.color.ColorValue;

/**
 * Simple default implementations of some of the methods.
 *
 */
public abstract class AbstractColorFactory implements RgbaColorFactory {
    public ColorValue ofRgb(int r, int g, int b) {
        return ofRgba(r, g, b, 255);
    }

    public ColorValue ofGray(int gray) {
        return ofRgb(gray, gray, gray);
    }

    public ColorValue fromRgbFloat(float r, float g, float b) {
        return fromRgbaFloat(r, g, b, 1);
    }

    public ColorValue fromRgbaFloat(float r, float g, float b, float a) {
        // Scales each 0..1 float to 0..255 and rounds half up before truncating, so 0.5 gives
        // 127.5 + 0.5 = 128.
        return ofRgba((int) ((r * 255f) + 0.5), (int) ((g * 255f) + 0.5), (int) ((b * 255f) + 0.5), (int) ((a * 255f) + 0.5));
    }

    public ColorValue fromHex(String colorStr) {
        if (colorStr == null) {
            return null;
        }

        if (colorStr.trim().equals("")) {
            return null;
        }

        if (colorStr.startsWith("#")) {
            colorStr = colorStr.substring(1);
        }

        boolean hasAlpha = colorStr.length() > 6;
        // Parsing as a long lets an eight-digit value above the int range, such as FF000000,
        // parse. The cast then keeps the low 32 bits.
        int colorint = (int) Long.parseLong(colorStr, 16);

        // Without an alpha component the color is made fully opaque
        if (!hasAlpha) {
            colorint |= 0xFF000000;
        }

        return ofArgb(colorint);
    }

    public ColorValue newColor() {
        return ofRgb(255, 255, 255);
    }

    public ColorValue newTransparent() {
        return ofRgba(127, 127, 127, 0);
    }
}
