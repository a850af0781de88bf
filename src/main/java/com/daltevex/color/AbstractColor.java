/*
 * Builds CSS-style text from the four channel getters that subclasses supply; toRgba falls back to
 * toHex for fully opaque colors.
 */
package com.daltevex.color;

public abstract class AbstractColor implements ColorValue {

    /**
     * Alpha goes first and is dropped at 255, and each channel is padded to two hex digits: red
     * 255, green 0, blue 10, alpha 128 give #80ff000a, and alpha 255 gives #ff000a.
     */
    @Override
    public String toHex() {
        String red = Integer.toHexString(getRed());
        String green = Integer.toHexString(getGreen());
        String blue = Integer.toHexString(getBlue());
        String alpha = Integer.toHexString(getAlpha());

        if (getAlpha() == 255) { // Full opacity
            alpha = "";
        } else {
            if (alpha.length() == 1) alpha = "0" + alpha;
        }
        if (red.length() == 1) red = "0" + red;
        if (green.length() == 1) green = "0" + green;
        if (blue.length() == 1) blue = "0" + blue;

        return "#" + alpha + red + green + blue;
    }

    @Override
    public String toRgba() {
        if (getAlpha() == 255) { // Full opacity
            return toHex();
        } else {
            return "rgba(" + getRed() + "," + getGreen() + "," + getBlue() + "," + (getAlpha() / 255.) + ")";
        }
    }

}
