package com.daltevex.colors;

import com.daltevex.color.ColorFactory;
import com.daltevex.color.ColorValue;

public interface RgbaColorFactory extends ColorFactory {

    /**
     * Components use the 0 to 255 scale; alpha 255 is fully opaque.
     */
    ColorValue ofRgba(int r, int g, int b, int a);

    /**
     * Makes a color from one int holding alpha, red, green and blue, 8 bits each, alpha highest.
     */
    ColorValue ofArgb(int argb);
}
