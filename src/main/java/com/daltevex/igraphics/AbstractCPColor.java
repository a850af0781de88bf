/*
 * Derives luminance and web color strings from the red, green, blue and alpha channel getters a
 * subclass provides.
 */
package com.daltevex.igraphics;

public abstract class AbstractCPColor<Color> implements CPColor<Color> {

    /**
     * Weighted sum with the usual luma weights; white (255, 255, 255) gives 255.
     */
    public double lum() {
        return 0.299 * getRed() + 0.587 * getGreen() + 0.114 * getBlue();
    }

    @Override
    public String toHTMLColor() {
        final String alpha = Integer.toHexString(getAlpha());
        final String red = Integer.toHexString(getRed());
        final String blue = Integer.toHexString(getBlue());
        final String green = Integer.toHexString(getGreen());

        String sAlpha;
        // Opaque colors omit the alpha byte, giving #RRGGBB; otherwise alpha comes first as
        // #AARRGGBB. Each byte is padded to two hex digits, so red 255, green 8, blue 0 gives
        // #ff0800.
        if (getAlpha() == 255) {
            sAlpha = "";
        } else {
            sAlpha = alpha.length() == 1 ? "0" + alpha : alpha;
        }
        String sRed = red.length() == 1 ? "0" + red : red;
        String sGreen = green.length() == 1 ? "0" + green : green;
        String sBlue = blue.length() == 1 ? "0" + blue : blue;

        return "#" + sAlpha + sRed + sGreen + sBlue;
    }

    @Override
    public String toJavaScriptColor() {
        if (getAlpha() == 255) {
            return toHTMLColor();
        } else {
            // Alpha becomes a fraction of 255, so 128 gives about 0.502.
            return "rgba(" + getRed() + "," + getGreen() + "," + getBlue() + "," + (getAlpha() / 255.0) + ")";
        }
    }

}
