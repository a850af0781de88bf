/*
 * Creates the three kinds of mutable color maps, each a SimpleColorMap, drawing palettes from the
 * palette factory. The continuous and segmented kinds are spread over an interval built from min
 * and max; the qualitative kind gets no interval, which makes the map give each value its own
 * color.
 */
package com.daltevex.colormap;

import com.daltevex.color.ColorFactory;
import com.daltevex.interval.ClosedInterval;
import com.daltevex.palette.FixedPalette;
import com.daltevex.palette.InterpolatedPalette;
import com.daltevex.palette.PaletteFactory;

import java.util.Collection;

/**
 * Builds the three kinds of color maps: continuous (a predefined palette over an interval),
 * segmented (an editable interpolated palette over an interval) and qualitative (one color per value).
 */
public class ColorMapFactory<Color> {

    private final ColorFactory colorFactory;
    private final PaletteFactory paletteFactory;

    protected ColorMapFactory(ColorFactory colorFactory, PaletteFactory paletteFactory) {
        this.colorFactory = colorFactory;
        this.paletteFactory = paletteFactory;
    }

    public MutableColorMap<Color> createContinuousColorMap(Number min, Number max) {
        // Takes the first entry of the palette factory, so at least one entry must exist.
        final FixedPalette palette = paletteFactory.getEntries().get(0).getPalette();
        return new SimpleColorMap<Color>(colorFactory, palette, interval(min, max), null);
    }

    public MutableColorMap<Color> createSegmentedColorMap(Number min, Number max) {
        final FixedPalette source = paletteFactory.getEntries().get(0).getPalette();
        // Samples the first predefined palette at its start, middle and end to seed three editable
        // stops.
        final InterpolatedPalette palette = new InterpolatedPalette(colorFactory,
                new InterpolatedPalette.Entry(0.0, source.getColor(0.0)),
                new InterpolatedPalette.Entry(0.5, source.getColor(0.5)),
                new InterpolatedPalette.Entry(1.0, source.getColor(1.0)));
        return new SimpleColorMap<Color>(colorFactory, palette, interval(min, max), null);
    }

    public MutableColorMap<Color> createQualitativeColorMap(Collection values) {
        return new SimpleColorMap<Color>(colorFactory, paletteFactory.getQualitativePalette(), null, values);
    }

    private static ClosedInterval interval(Number min, Number max) {
        final double start = min != null ? min.doubleValue() : 0;
        // A null min becomes 0 and a null max becomes start + 1; the second argument is the span,
        // e.g. min 2 and max 5 give 2 and 3.
        final double end = max != null ? max.doubleValue() : start + 1;
        return new ClosedInterval(start, end - start);
    }
}
