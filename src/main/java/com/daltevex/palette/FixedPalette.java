package com.daltevex.palette;

import com.daltevex.color.ColorValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A palette of a fixed list of colors. The color count gives the number of steps the colors are
 * sampled in; the cycle says what fractions outside the palette and indices past its end get.
 */
public class FixedPalette extends AbstractMutablePalette {

    protected List colors;

    public FixedPalette() {
        this(new ArrayList());
    }

    public FixedPalette(final ColorValue... colors) {
        this(new ArrayList(Arrays.asList(colors)));
    }

    public FixedPalette(final List colors) {
        this.colors = colors;
        this.colorCount = colors.size();
    }

    public int getColorCount() {
        return colorCount;
    }

    public ColorValue getColor(int index) {
        if (colors.isEmpty() || colorCount <= 0) {
            return null;
        }
        index = cycle(index, colorCount);
        if (colorCount == colors.size()) {
            return (ColorValue) colors.get(index);
        }
        if (colorCount == 1) {
            return (ColorValue) colors.get(0);
        }
        final int sourceIndex = (int) Math.round(index * (colors.size() - 1) / (colorCount - 1.0));
        return (ColorValue) colors.get(sourceIndex);
    }

    public ColorValue getColor(double fraction) {
        if (colors.isEmpty() || colorCount <= 0 || Double.isNaN(fraction)) {
            return null;
        }
        // The colors span the fractions 0 to 1; the cycle folds fractions outside the part the
        // palette defines (lowest to highest fraction) back into it.
        final double low = getLowestFraction();
        final double high = getHighestFraction();
        final double span = high - low;
        double f;
        switch (getCycle()) {
            case REPEAT:
                f = span > 0 ? low + (fraction - low) - span * Math.floor((fraction - low) / span) : low;
                break;
            case REFLECT:
                if (span > 0) {
                    double r = Math.abs(fraction - low) % (2 * span);
                    f = low + (r > span ? 2 * span - r : r);
                } else {
                    f = low;
                }
                break;
            default:
                f = Math.max(low, Math.min(high, fraction));
                break;
        }
        final int index = Math.min(colorCount - 1, (int) Math.floor(f * colorCount));
        return getColor(index);
    }

    /**
     * @return the fraction the first color stands at
     */
    protected double getLowestFraction() {
        return 0;
    }

    /**
     * @return the fraction the last color stands at
     */
    protected double getHighestFraction() {
        return 1;
    }

    private int cycle(int index, int count) {
        switch (getCycle()) {
            case REPEAT:
                return ((index % count) + count) % count;
            case REFLECT:
                if (count == 1) {
                    return 0;
                }
                final int period = 2 * (count - 1);
                int i = ((index % period) + period) % period;
                return i < count ? i : period - i;
            default:
                return Math.max(0, Math.min(count - 1, index));
        }
    }
}
