/*
 * Creates ColorValue instances from channel values, HSB, a gray level or a native color object;
 * newColor and newTransparent take no input.
 */
package com.daltevex.color;

public interface ColorFactory {

    ColorValue ofRgb(int r, int g, int b);

    ColorValue ofRgba(int r, int g, int b, int a);

    ColorValue ofHsb(float h, float s, float b);

    ColorValue ofGray(int gray);

    ColorValue ofObject(Object nativeColor);

    ColorValue newColor();

    ColorValue newTransparent();
}
