/*
 * Paints a histogram as an outlined step chart of bars, laid out along the width for HORIZONTAL
 * orientation or along the height for VERTICAL. A coordinate axis model maps value space, taken
 * from the histogram's minimum and maximum, onto pixels, and its screen size is refreshed from the
 * panel size on every paint. Each non-empty bin becomes a filled bar whose length is its count
 * scaled to the panel's other dimension, and an optional range model picks each bar's outline
 * colour. Nothing is painted until a histogram is set.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;
import com.daltevex.interval.Interval;
import com.daltevex.math.stat.Histogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The histogram view.
 */
public class HistogramView extends JPanel {
    private final Color axisColor = Color.lightGray;
    private final Color barOutlineColor = Color.black;
    private final Color barFillColor = Color.lightGray;
    private final Color selectedBarColor = Color.lightGray;

    private final Orientation orientation;
    private Histogram histogram;
    private Interval rangeModel;
    private final CoordinateAxisModel scale;

    public HistogramView(final Orientation orientation) {
        this.orientation = orientation;
        scale = new OptimizedCoordinateAxisModel(0.0, 1.0);
        // Vertical layouts invert device coordinates so larger values get smaller y, which is why
        // vertical bars are filled from endY down to startY.
        scale.setDeviceCoordinatesInverted(orientation.equals(Orientation.VERTICAL));
    }

    /**
     * The axis range is only updated for a non-null histogram; setting null keeps the old range
     * and stops painting.
     */
    public void setHistogram(Histogram histogram) {
        this.histogram = histogram;
        if (this.histogram != null) {
            scale.setWorldMin(histogram.getMinValue());
            scale.setWorldMax(histogram.getMaxValue());
        }
    }

    /**
     * Only stored; a new range shows on the next repaint, which this method does not request.
     */
    public void setRangeModel(final Interval rangeModel) {
        this.rangeModel = rangeModel;
    }

    @Override
    protected void paintComponent(final Graphics g) {
        if (histogram != null) {
            Graphics2D g2d = (Graphics2D) g;

            Dimension size = getSize();

            switch (orientation) {
                case HORIZONTAL: {
                    scale.setScreenSize(size.width);

                    int beginPadding = 0;

                    g.setColor(axisColor);
                    g.drawLine(0, size.height - 1, scale.getScreenSize() - 1, size.height - 1);

                    // Bar lengths use integer arithmetic against the tallest bin: with a panel 101
                    // pixels high the factor is 100, so a count of 5 when the maximum is 20 gives
                    // 25 pixels.
                    int factor = size.height - beginPadding - 1;
                    int lastBin = 0;

                    int max = histogram.getMaxCount();
                    for (int i = 0; i < histogram.getNumberOfBins(); i++) {
                        // Empty bins draw nothing, leaving a gap that also closes the outline of
                        // the bar before it.
                        if (histogram.getCountAtBin(i) > 0) {
                            int y = histogram.getCountAtBin(i)*factor/max;
                            boolean selected;
                            double min = histogram.getBinMinValue(i);
                            double max2 = histogram.getBinMaxValue(i);
                            int startX = scale.worldToScreen(min);
                            int endX = scale.worldToScreen(max2);
                            // A bin is marked selected when it is not wholly inside the range:
                            // range 10 to 50 marks bin 5 to 15 because 10 > 5, but not bin 20 to
                            // 30. For an inverted range both ends must cut into the bin. As
                            // selectedBarColor equals the fill colour, marked bins lose their
                            // visible outline and only bins inside the range are outlined in
                            // black.
                            if(rangeModel == null || !rangeModel.isInverted())
                                selected = (rangeModel != null) && (rangeModel.getStart() > min || rangeModel.getEnd() < max2);
                            else
                                selected = (rangeModel != null) && (rangeModel.getStart() > min && rangeModel.getEnd() < max2);

                            g.setColor(barFillColor);
                            g.fillRect(startX, size.height - (beginPadding + y), endX - startX, beginPadding + y);

                            if (selected) {
                                g.setColor(selectedBarColor);
                            } else {
                                g.setColor(barOutlineColor);
                            }

                            // The left edge rises from the previous bar's height held in lastBin,
                            // so adjacent bars share one vertical line instead of each drawing a
                            // full edge.
                            int topY = size.height - (beginPadding + y) - 1;
                            g.drawLine(startX, size.height - lastBin, startX, topY);
                            g.drawLine(startX, topY, endX, topY);

                            // The right edge is drawn only where the outline ends, at the last bin
                            // or before an empty bin; lastBin then resets to zero so the next
                            // bar's left edge starts at the baseline.
                            if (i == histogram.getNumberOfBins() - 1 || histogram.getCountAtBin(i+1) == 0) {
                                g.drawLine(endX, topY, endX, size.height - beginPadding);
                            lastBin = 0;
                            } else {
                            lastBin = beginPadding + y;
                            }
                        }
                    }
                }
                break;

                case VERTICAL: {
                    scale.setScreenSize(size.height);
                    int beginPadding = 0;

                    g.setColor(axisColor);
                    g.drawLine(-1, 0, -1, scale.getScreenSize() - 1);

                    // Same drawing as the horizontal case with the axes swapped: bars grow
                    // rightward from x 0, and lastBin holds the previous bar's width.
                    int factor = size.width - beginPadding - 1;
                    int lastBin = 0;

                    int max = histogram.getMaxCount();
                    for (int i = 0; i < histogram.getNumberOfBins(); i++) {
                        if (histogram.getCountAtBin(i) > 0) {
                            int y = histogram.getCountAtBin(i)*factor/max;

                            boolean selected;
                            double min = histogram.getBinMinValue(i);
                            double max2 = histogram.getBinMaxValue(i);
                            if(rangeModel == null || !rangeModel.isInverted())
                                selected = (rangeModel != null) && (rangeModel.getStart() > min || rangeModel.getEnd() < max2);
                            else
                                selected = (rangeModel != null) && (rangeModel.getStart() > min && rangeModel.getEnd() < max2);
                            int startY = scale.worldToScreen(min);
                            int endY = scale.worldToScreen(max2);

                            g.setColor(barFillColor);
                            g.fillRect(0, endY, beginPadding + y, startY - endY);

                            if (selected) {
                                g.setColor(selectedBarColor);
                            } else {
                                g.setColor(barOutlineColor);
                            }

                            g.drawLine(lastBin, startY, beginPadding + y, startY);
                            g.drawLine(beginPadding + y, startY, beginPadding + y, endY);
                            if (i == histogram.getNumberOfBins() - 1 || histogram.getCountAtBin(i+1) == 0) {
                                g.drawLine(beginPadding + y, endY, 0, endY);
                                lastBin = 0;
                            } else {
                                lastBin = beginPadding + y;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    public static enum Orientation {VERTICAL, HORIZONTAL}

}
