/*
 * Keeps a sorted set of fraction-to-color entries and samples it into a table of 256 colors stored
 * in the inherited colors list. Each mutator changes the entries or the mode, then calls rebuild,
 * which asks colorAt for evenly spaced fractions from 0 to 1. colorAt finds the pair of
 * neighbouring entries around a fraction, and interpolate blends them or, in Bands mode, takes the
 * lower one. Entries compare and are equal by fraction alone, so the set holds at most one color
 * per fraction.
 */
package com.daltevex.palette;

import com.daltevex.color.ColorFactory;
import com.daltevex.color.ColorValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An interpolated palette consists of entries and interpolates intermediate colors
 * between the given entries.
 */
public class InterpolatedPalette<Color> extends FixedPalette {

    private Mode mode = Mode.Ramps;
    /**
     * Ordered by ascending fraction, so first() and last() give the palette's bounds.
     */
    private final SortedSet entries;

    private final ColorFactory colorSource;

    public InterpolatedPalette(final ColorFactory colorSource, final Palette source) {
        this.colorSource = colorSource;
        this.entries = new TreeSet<Entry>();

        for (int i = 0; i < source.getColorCount(); i++) {
            final ColorValue color = source.getColor(i);

            // Spreads source colors evenly over [0,1]: with 5 colors, index 2 maps to 2/4 = 0.5.
            // The max keeps a one-color source from dividing by zero and places its color at 0.
            this.entries.add(new Entry(i * 1.0 / Math.max(1, source.getColorCount() - 1), color));
        }
        rebuild();
    }

    public InterpolatedPalette(final ColorFactory colorSource, final Entry... newEntries) {
        this.colorSource = colorSource;
        // Entries sharing a fraction collapse to one, and the TreeSet keeps the first one added.
        this.entries = new TreeSet<Entry>(Arrays.asList(newEntries));
        rebuild();
    }

    @SuppressWarnings({"unchecked"})
    private void rebuild() {
        final List newColors = new ArrayList();
        // Step 128 samples fraction 128/255, about 0.502; any number of entries is resampled to
        // this fixed table.
        for (int i = 0; i < 256; i++) {
            final ColorValue color = colorAt((i * 1.0) / 255);
            newColors.add(color);
        }

        colors = newColors;
        // colorCount is assigned directly, so setColorCount's notification does not fire; the
        // event below covers the change.
        this.colorCount = colors.size();
        notifyPaletteChanged(new PaletteEvent());
    }

    private ColorValue colorAt(double fraction) {
        if (!entries.isEmpty()) {
            Entry prev = null;

            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();

                if (prev != null) {
                    // Both bounds are inclusive, so a fraction equal to an inner entry is matched
                    // by the earlier pair, where that entry is the upper end.
                    if (prev.getFraction() <= fraction && fraction <= entry.getFraction()) {

                        final double f0 = prev.getFraction();
                        final double f1 = entry.getFraction();
                        // Example: neighbours at 0.25 and 0.75 with fraction 0.5 give f = 0.25 /
                        // 0.5 = 0.5.
                        final double f = (fraction - f0) / (f1 - f0);

                        return interpolate(prev.getColor(), entry.getColor(), f);
                    }
                }

                prev = entry;
            }

            // if we reached this point we could not interpolate, so lets return the
            // boundary colors
            if (fraction <= ((Entry) entries.first()).getFraction()) {
                // Fractions below the first entry take its color; a lone entry is also handled
                // here or in the next branch, since the loop needs two entries.
                return ((Entry) entries.first()).getColor();
            } else if (fraction > ((Entry) entries.last()).getFraction()) {
                return ((Entry) entries.last()).getColor();
            }
        }

        // Reached when the set is empty, so every sampled color is then null.
        return null;
    }

    /**
     * Interpolates between two colors.
     *
     * @param a first color
     * @param b second color
     * @param f interpolation factor within [0,1]
     * @return interpolated color
     */
    private ColorValue interpolate(final ColorValue a, final ColorValue b, final double f) {
        switch (mode) {
            case Ramps:
                // Exact ends return the entry colors themselves without building a new color.
                if (f == 0) {
                    return a;
                } else if (f == 1) {
                    return b;
                } else {
                    // Each channel blends linearly and truncates: red 0 to 255 at f = 0.5 gives
                    // 127.
                    final int r = (int) ((a.getRed() * (1 - f) + b.getRed() * f));
                    final int g = (int) ((a.getGreen() * (1 - f) + b.getGreen() * f));
                    final int color_b = (int) ((a.getBlue() * (1 - f) + b.getBlue() * f));
                    final int alpha = (int) ((a.getAlpha() * (1 - f) + b.getAlpha() * f));
                    return colorSource.ofRgba(r, g, color_b, alpha);
                }

            case Bands:
                // A sample exactly on an inner entry still gets the color of the entry below it,
                // because the search matched the earlier pair.
                return a;

            default:
                break;
        }

        return null;
    }

    public void setColor(final double fraction, final ColorValue color) {
        // Matches any existing entry at the same fraction, since equality ignores color.
        final Entry entry = new Entry(fraction, color);
        if (color != null) {
            if (entries.contains(entry)) {
                // Removing first matters because TreeSet.add keeps the old element when an equal
                // one is present.
                entries.remove(entry);
            }
            entries.add(entry);
        } else {
            // A null color deletes the entry at that fraction, if there is one.
            entries.remove(entry);
        }
        // Listeners are notified here and again inside rebuild.
        notifyPaletteChanged(new PaletteEvent());
        rebuild();
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(final Mode mode) {
        this.mode = mode;
        notifyPaletteChanged(new PaletteEvent());
        rebuild();
    }

    public Set getEntries() {
        // Returns the live set itself, so edits made through it are not sampled until a mutator
        // calls rebuild.
        return entries;
    }

    public void setEntries(final Iterable entries) {
        this.entries.clear();
        for (Object o : entries) {
            // Each element must be an Entry or the cast throws ClassCastException.
            this.entries.add((Entry) o);
        }
        notifyPaletteChanged(new PaletteEvent());
        rebuild();
    }

    @Override
    protected double getLowestFraction() {
        if (!entries.isEmpty()) {
            // The range comes from the outermost entries rather than from the sampled table.
            return ((Entry) entries.first()).getFraction();
        } else {
            return super.getLowestFraction();
        }
    }

    @Override
    protected double getHighestFraction() {
        if (!entries.isEmpty()) {
            return ((Entry) entries.last()).getFraction();
        } else {
            return super.getHighestFraction();
        }
    }

    /**
     * A color entry for an interpolated palette.
     * Consists of a fraction and a color value.
     */
    public static class Entry<Color> implements Comparable<Entry> {

        /**
         * Fraction alone defines identity and order; color plays no part in equals, hashCode or
         * compareTo.
         */
        private final double fraction;
        private final ColorValue color;

        public Entry(double fraction, ColorValue color) {
            this.fraction = fraction;
            this.color = color;
        }

        public double getFraction() {
            return fraction;
        }

        public ColorValue getColor() {
            return color;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Entry palette2DEntry = (Entry) o;

            return Double.compare(palette2DEntry.fraction, fraction) == 0;

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            // Both +0.0 and -0.0 hash to 0 here, while Double.compare still treats them as
            // different.
            long temp = fraction != +0.0d ? Double.doubleToLongBits(fraction) : 0L;
            return (int) (temp ^ (temp >>> 32));
        }

        /**
         * {@inheritDoc}
         */
        public int compareTo(final Entry o) {
            return Double.compare(fraction, o.fraction);
        }
    }

    /**
     * Interpolation mode.
     */
    public enum Mode {
        /**
         * Linear interpolation between colors.
         */
        Ramps,

        /**
         * Do not interpolate between colors.
         */
        Bands,
    }
}
