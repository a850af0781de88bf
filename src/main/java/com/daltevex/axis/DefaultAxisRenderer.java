/*
 * Turns a value range into labelled major ticks and measures the room the axis needs beside an
 * area. setRange and setFormat store the state that computeTicks reads; computeTicks sizes the
 * step so that the labels fit the axis length. computeExtent adds the tick length and the label
 * and title sizes to the shared AxisExtent. For a vertical axis it also builds the ticks, to find
 * the widest label.
 */
package com.daltevex.axis;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Places major ticks at round values (1, 2 or 5 times a power of ten apart), as many as fit
 * along the axis without their labels touching.
 */
public class DefaultAxisRenderer extends AxisRenderer {

    /**
     * Length of a tick mark, in pixels.
     */
    private static final double TICK_LENGTH = 5.0;

    /**
     * The range defaults to 0 to 1 until setRange is called.
     */
    private double min = 0.0;
    private double max = 1.0;
    private Format format;

    public DefaultAxisRenderer() {
        super(null);
    }

    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    /**
     * With no format set, a fresh default-locale NumberFormat is used for each label.
     */
    private Format getFormat() {
        return format != null ? format : NumberFormat.getInstance();
    }

    protected List computeTicks(Graphics2D g2, Rectangle2D box, Placement placement) {
        final List<Tick> ticks = new ArrayList<Tick>();
        // Returns no ticks when the axis is hidden, when max is below min, when either bound is
        // NaN (the negated comparison is then true), or when the span overflows to infinity.
        if (!isVisible() || !(max >= min) || Double.isInfinite(max - min)) {
            return ticks;
        }
        final FontMetrics fm = g2.getFontMetrics(getCurrentFont());
        final boolean horizontal = placement == Placement.Top || placement == Placement.Bottom;
        final double length = horizontal ? box.getWidth() : box.getHeight();
        // Room one label needs along the axis, with its padding.
        final Padding padding = getPadding();
        // Horizontal labels are sized by the wider of the min and max labels; vertical ones by one
        // line height.
        final double labelSize = horizontal
                ? Math.max(fm.stringWidth(getFormat().format(min)), fm.stringWidth(getFormat().format(max))) + padding.getLeft() + padding.getRight()
                : fm.getHeight() + padding.getTop() + padding.getBottom();
        // At least one tick is allowed, and the label size is floored at 1 so the division can't
        // be by zero. For example, length 200 and labelSize 40 give maxCount 5.
        final int maxCount = (int) Math.max(1, Math.floor(length / Math.max(1.0, labelSize)));
        // A zero span would give a zero step, so an equal min and max yield a single tick.
        if (max == min) {
            ticks.add(new Tick(min, getFormat().format(min), AxisLevel.Major));
            return ticks;
        }
        // For a range of 0 to 10 with maxCount 5, the raw step is 2 and niceStep keeps 2, giving
        // ticks 0, 2, 4, 6, 8 and 10.
        final double step = niceStep((max - min) / maxCount);
        // This is the first multiple of step at or above min.
        final double first = Math.ceil(min / step) * step;
        for (int i = 0; ; i++) {
            final double value = first + i * step;
            // The small tolerance keeps a tick at max that rounding has pushed just past it.
            if (value > max + step * 1e-9) {
                break;
            }
            // Snaps values that are zero but for rounding.
            final double v = Math.abs(value) < step * 1e-9 ? 0.0 : value;
            ticks.add(new Tick(v, getFormat().format(v), AxisLevel.Major));
        }
        return ticks;
    }

    /**
     * @return the smallest of 1, 2 or 5 times a power of ten that is at least the raw step
     */
    private static double niceStep(double raw) {
        // For raw 0.23, magnitude is 0.1 and f is 2.3, so 5 times magnitude, that is 0.5, is
        // returned.
        final double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        final double f = raw / magnitude;
        if (f <= 1) {
            return magnitude;
        } else if (f <= 2) {
            return 2 * magnitude;
        } else if (f <= 5) {
            return 5 * magnitude;
        }
        return 10 * magnitude;
    }

    public void computeExtent(Graphics2D g2, Rectangle2D area, Placement placement, AxisExtent extent) {
        if (!isVisible()) {
            return;
        }
        final FontMetrics fm = g2.getFontMetrics(getCurrentFont());
        final Padding padding = getPadding();
        // The tick mark length is always counted, even with no labels.
        double size = TICK_LENGTH;
        if (placement == Placement.Top || placement == Placement.Bottom) {
            size += fm.getHeight() + padding.getTop() + padding.getBottom();
            size += computeBounds(g2, placement).getHeight();
        } else {
            double widest = 0;
            for (Object tick : computeTicks(g2, area, placement)) {
                widest = Math.max(widest, fm.stringWidth(((Tick) tick).getLabel()));
            }
            size += widest + padding.getLeft() + padding.getRight();
            size += computeBounds(g2, placement).getWidth();
        }
        extent.addExtent(size, placement);
    }
}
