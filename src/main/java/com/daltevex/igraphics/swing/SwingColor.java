/*
 * Wraps a java.awt.Color and exposes its channels; adjust builds a new color through HSB space,
 * keeping this color's alpha.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.color.ColorValue;
import com.daltevex.igraphics.AbstractCPColor;

import java.awt.Color;

/**
 * A color backed by a java.awt.Color.
 */
public class SwingColor extends AbstractCPColor<Color> {

    private final Color color;

    public SwingColor(Color color) {
        this.color = color;
    }

    public SwingColor(int red, int green, int blue, int alpha) {
        this(new Color(red, green, blue, alpha));
    }

    /**
     * @param argb packed 0xAARRGGBB; the top byte is the alpha
     */
    public SwingColor(int argb) {
        // true makes Color read the top byte as alpha instead of forcing the color opaque.
        this(new Color(argb, true));
    }

    public int getRed() {
        return color.getRed();
    }

    public int getGreen() {
        return color.getGreen();
    }

    public int getBlue() {
        return color.getBlue();
    }

    public int getAlpha() {
        return color.getAlpha();
    }

    public Color getNativeColor() {
        return color;
    }

    public String toHex() {
        return toHTMLColor();
    }

    public String toRgba() {
        return toJavaScriptColor();
    }

    /**
     * Scales saturation and brightness (in HSB) by the given factors, clamped to 0..1; hue and alpha
     * stay.
     */
    public ColorValue adjust(float saturationScale, float brightnessScale) {
        // Hue, saturation and brightness, each in 0..1.
        final float[] hsb = Color.RGBtoHSB(getRed(), getGreen(), getBlue(), null);
        final float saturation = Math.max(0f, Math.min(1f, hsb[1] * saturationScale));
        final float brightness = Math.max(0f, Math.min(1f, hsb[2] * brightnessScale));
        final int rgb = Color.HSBtoRGB(hsb[0], saturation, brightness);
        // HSBtoRGB sets the top byte to 0xff, so it is masked off and replaced by this color's
        // alpha. A brightness of 0.8 scaled by 1.5 gives 1.2, which clamps to 1.
        return new SwingColor((getAlpha() << 24) | (rgb & 0xffffff));
    }

    /**
     * Scales brightness only.
     */
    public ColorValue adjust(float brightnessScale) {
        return adjust(1f, brightnessScale);
    }

    @Override
    public boolean equals(Object o) {
        // Color.equals compares the packed ARGB value, so two wrappers of equal channels are
        // equal.
        return o instanceof SwingColor && color.equals(((SwingColor) o).color);
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }

    @Override
    public String toString() {
        return toHTMLColor();
    }
}
