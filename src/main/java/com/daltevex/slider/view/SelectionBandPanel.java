/*
 * Fills a four-sided band between one full edge of the panel and the span of the slider's
 * maximum-thumb bounds on the opposite side. In a vertical slider, the left edge covers the full
 * height and the right edge covers the thumb's vertical range; in a horizontal slider, the bottom
 * covers the full width and the top covers the thumb's horizontal range. The thumb rectangle's
 * coordinates are used unchanged as panel coordinates. A listener registered on the model repaints
 * the band on every model change.
 */
package com.daltevex.slider.view;

import com.daltevex.helper.ColorHelper;
import com.daltevex.slider.SliderModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectionBandPanel extends JPanel {

    private final DefaultRangeSlider rangeSlider;

    public SelectionBandPanel(DefaultRangeSlider slider) {
        rangeSlider = slider;
        rangeSlider.getModel().addSliderListener(new SliderRepaintListener(this));
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Backgrounds brighter than gray get a darker foreground (factor 0.85); others get a
        // brighter one (factor 0.65).
        if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray))
            setForeground(ColorHelper.darker(getBackground(), 0.85));
        else
            setForeground(ColorHelper.brighter(getBackground(), 0.65));
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        SliderModel sliderModel = rangeSlider.getModel();

        // A model whose minimum equals its maximum draws no band.
        if (sliderModel.getMaximum() != sliderModel.getMinimum()) {
            final Polygon p = new Polygon();
            final Rectangle maximumThumbBounds = rangeSlider.getMaximumThumbBounds();
            if (rangeSlider.getOrientation() == SwingConstants.VERTICAL) {
                p.addPoint(0, 0);
                p.addPoint(0, getSize().height);
                p.addPoint(getWidth(), maximumThumbBounds.y + maximumThumbBounds.height);
                p.addPoint(getWidth(), maximumThumbBounds.y);
            } else {
                p.addPoint(maximumThumbBounds.x, 0);
                p.addPoint(maximumThumbBounds.x + maximumThumbBounds.width, 0);
                p.addPoint(getSize().width, getHeight());
                p.addPoint(0, getHeight());
            }

            Graphics2D g2 = (Graphics2D) g;
            // The previous antialiasing hint is saved and restored, so turning it on here does not
            // affect later painting with the same Graphics.
            Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g.fillPolygon(p);

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        }
    }

}
