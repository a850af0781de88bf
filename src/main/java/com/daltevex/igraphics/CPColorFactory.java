package com.daltevex.igraphics;

/**
 * Creates the colors of one platform.
 */
public interface CPColorFactory<Color> {

    /**
     * Channels 0..255, alpha 255 opaque.
     */
    CPColor<Color> createColor(int red, int green, int blue, int alpha);

    CPColor<Color> createColor(int red, int green, int blue);

    /**
     * Channels 0..1.
     */
    CPColor<Color> createColor(float red, float green, float blue);

    CPColor<Color> createColor(float red, float green, float blue, float alpha);

    /**
     * From a hex string "RRGGBB" or "AARRGGBB", with or without a leading '#'. Null or blank gives
     * null.
     */
    CPColor<Color> createColor(String s);

    /**
     * From a packed 0xAARRGGBB value.
     */
    CPColor<Color> createColor(int argb);

    /**
     * Wraps a native color object; anything else gives null.
     */
    CPColor<Color> createColor(Object color);

    CPColor<Color> getWhite();

    CPColor<Color> getGray();

    CPColor<Color> getBlack();
}
