package com.daltevex.palette;

import com.daltevex.color.ColorFactory;
import com.daltevex.color.ColorValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the predefined palettes, each under a name and a type, with colors made by one color factory.
 * Every entry keeps one palette, so a palette handed out can be found again by identity.
 */
public class PaletteFactory {

    /**
     * Number of colors of a continuous predefined palette.
     */
    private static final int STEPS = 256;

    public enum Type {
        SEQUENTIAL,
        DIVERGING,
        QUALITATIVE,
    }

    private final ColorFactory colorFactory;
    private final List<Entry> entries = new ArrayList<Entry>();

    protected PaletteFactory(final ColorFactory colorFactory) {
        this.colorFactory = colorFactory;
        addRamp("negpos", Type.DIVERGING, 0xd7191c, 0x1a1a1a, 0x1a9641);
        addRamp("composite", Type.DIVERGING, 0xd7191c, 0xffffbf, 0x1a9641);
        addRamp("redblue", Type.DIVERGING, 0xca0020, 0xf7f7f7, 0x0571b0);
        addRamp("rainbow", Type.SEQUENTIAL, 0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000);
        addRamp("heat", Type.SEQUENTIAL, 0x000000, 0xff0000, 0xffff00, 0xffffff);
        addRamp("greys", Type.SEQUENTIAL, 0xf0f0f0, 0x252525);
        addRamp("blues", Type.SEQUENTIAL, 0xeff3ff, 0x08519c);
        addRamp("greens", Type.SEQUENTIAL, 0xedf8e9, 0x006d2c);
        addRamp("reds", Type.SEQUENTIAL, 0xfee5d9, 0xa50f15);
        add("categorical", Type.QUALITATIVE, 0x1f77b4, 0xff7f0e, 0x2ca02c, 0xd62728, 0x9467bd, 0x8c564b,
                0xe377c2, 0x7f7f7f, 0xbcbd22, 0x17becf, 0xaec7e8, 0xffbb78, 0x98df8a, 0xff9896, 0xc5b0d5, 0xc49c94);
    }

    public ColorFactory getColorFactory() {
        return colorFactory;
    }

    /**
     * @return the predefined palettes in their order
     */
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * @param name a palette name
     * @return the entry of that name, or null
     */
    public Entry get(final String name) {
        for (Entry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @param palette a palette
     * @return the entry holding that palette, or null if it is none of the predefined ones
     */
    public Entry find(final Palette palette) {
        for (Entry entry : entries) {
            if (entry.getPalette() == palette) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return the first qualitative palette
     */
    public FixedPalette getQualitativePalette() {
        for (Entry entry : entries) {
            if (entry.getType() == Type.QUALITATIVE) {
                return entry.getPalette();
            }
        }
        return null;
    }

    private void add(final String name, final Type type, final int... rgbs) {
        final List<ColorValue> colors = new ArrayList<ColorValue>();
        for (int rgb : rgbs) {
            colors.add(colorFactory.ofRgb((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff));
        }
        final FixedPalette palette = new FixedPalette(colors);
        palette.setCycle(Palette.Cycle.REPEAT);
        entries.add(new Entry(name, type, palette));
    }

    /**
     * Adds a palette that runs linearly through the given colors, spaced evenly.
     */
    private void addRamp(final String name, final Type type, final int... rgbs) {
        final List<ColorValue> colors = new ArrayList<ColorValue>(STEPS);
        for (int i = 0; i < STEPS; i++) {
            final double position = i * (rgbs.length - 1) / (STEPS - 1.0);
            final int k = Math.min(rgbs.length - 2, (int) Math.floor(position));
            final double f = position - k;
            final int a = rgbs[k];
            final int b = rgbs[k + 1];
            colors.add(colorFactory.ofRgb(mix(a >> 16, b >> 16, f), mix(a >> 8, b >> 8, f), mix(a, b, f)));
        }
        entries.add(new Entry(name, type, new FixedPalette(colors)));
    }

    private static int mix(final int a, final int b, final double f) {
        return (int) Math.round((a & 0xff) * (1 - f) + (b & 0xff) * f);
    }

    /**
     * A predefined palette with its name and type.
     */
    public static class Entry {

        private final String name;
        private final Type type;
        private final FixedPalette palette;

        public Entry(final String name, final Type type, final FixedPalette palette) {
            this.name = name;
            this.type = type;
            this.palette = palette;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public FixedPalette getPalette() {
            return palette;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
