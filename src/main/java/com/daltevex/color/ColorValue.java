/*
 * Color read through integer channel getters, a native object, and hex or rgba text.
 */
package com.daltevex.color;

public interface ColorValue {

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();


    Object getNativeColor();

    String toHex();

    String toRgba();


    ColorValue adjust(float hs, float bs);

    ColorValue adjust(float b);
}
