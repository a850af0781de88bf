package com.daltevex.igraphics;

import com.daltevex.color.ColorValue;

/**
 * A color of the cross-platform layer, wrapping the platform's own color object. Channels run
 * 0..255, alpha 255 is opaque.
 */
public interface CPColor<Color> extends ColorValue {

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();

    Color getNativeColor();

    /**
     * "#RRGGBB" when opaque, "#AARRGGBB" otherwise.
     */
    String toHTMLColor();

    /**
     * A CSS color: the HTML form when opaque, "rgba(r,g,b,a)" otherwise.
     */
    String toJavaScriptColor();
}
