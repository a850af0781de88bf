package com.daltevex.helper;

import java.awt.Color;

/**
 * Helpers for colors: HTML notation, brightness and luminance.
 */
public class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the '#' may be left out); six digits give an opaque color.
     * Returns null for null or blank text.
     */
    public static Color parseHTMLColor(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        boolean hasAlpha = hex.length() > 6;
        int argb = (int) Long.parseLong(hex, 16);
        if (!hasAlpha) {
            argb |= 0xFF000000;
        }
        return new Color(argb, true);
    }

    /**
     * Writes the color as "#rrggbb", or "#aarrggbb" when it is not opaque.
     */
    public static String getHTMLColor(Color color) {
        String rgb = String.format("%06x", color.getRGB() & 0xFFFFFF);
        return color.getAlpha() == 255 ? "#" + rgb : "#" + String.format("%02x", color.getAlpha()) + rgb;
    }

    /**
     * Moves each component towards white: factor 1 keeps the color, 0 gives white.
     */
    public static Color brighter(Color color, double factor) {
        return new Color(255 - clamp((255 - color.getRed()) * factor), 255 - clamp((255 - color.getGreen()) * factor),
                255 - clamp((255 - color.getBlue()) * factor), color.getAlpha());
    }

    /**
     * Moves each component towards black: factor 1 keeps the color, 0 gives black.
     */
    public static Color darker(Color color, double factor) {
        return new Color(clamp(color.getRed() * factor), clamp(color.getGreen() * factor),
                clamp(color.getBlue() * factor), color.getAlpha());
    }

    /**
     * The luminance of the color, 0 (black) to 255 (white).
     */
    public static double lum(Color color) {
        return 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
    }

    /**
     * Halves the saturation of the color, keeping hue, brightness and alpha.
     */
    public static Color desaturateColor(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        int rgb = Color.HSBtoRGB(hsb[0], hsb[1] / 2, hsb[2]);
        return new Color((color.getAlpha() << 24) | (rgb & 0xFFFFFF), true);
    }

    /**
     * Multiplies two 0-255 values as fractions of 255, rounded: intMult(255, v) is v.
     */
    public static int intMult(int a, int b) {
        int t = a * b + 128;
        return ((t >> 8) + t) >> 8;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
