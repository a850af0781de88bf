package com.daltevex.igraphics;

/**
 * Measures text in the current font of an IGraphics.
 */
public interface CPFontMetrics<FontMetrics> {

    FontMetrics getNativeFontMetrics();

    double getAscent();

    double getDescent();

    double stringWidth(String s);
}
