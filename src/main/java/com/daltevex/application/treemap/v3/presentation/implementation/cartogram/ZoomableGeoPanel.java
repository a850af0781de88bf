/*
 * Wraps a GeoPanel in a SidePanel with range sliders on its top and bottom edges, bound to the geo
 * view's x and y axes. The whole thing sits inside an AlphaPanel built with the given rendering
 * hints target. The layout matches TreeMapPanel, but the sliders use a RangeSliderModel on each
 * view axis, and there is no path panel. setModel passes the geo model to the wrapped GeoPanel,
 * and getGeo returns that panel.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.cartogram;

import com.daltevex.geo.GeoPanel;
import com.daltevex.layout.ColumnLayout;
import com.daltevex.layout.MinSizeConstraint;
import com.daltevex.layout.PixelConstraint;
import com.daltevex.layout.StackLayout;
import com.daltevex.sidepanel.SidePanel;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.AlphaPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ZoomableGeoPanel extends AlphaPanel {

    private final GeoPanel geo;

    public ZoomableGeoPanel(GeoPanel geo, RenderingHintsTarget renderingHintsTarget) {
        super(renderingHintsTarget);
        this.geo = geo;

        setLayout(new BorderLayout());

        // The bottom edge is turned on before its slider is added; the top edge is turned on right
        // after its slider is added.
        final SidePanel geoNorth = SidePanel.createDefault();
        add(geoNorth, BorderLayout.CENTER);
        geoNorth.addToCenter(geo);
        geoNorth.setOverlayVisible(true);
        geoNorth.setBottomVisible(true);

        // top
        {
            // The x slider's model is built directly on the view's x axis, so geo.getView() must
            // be available during construction.
            final com.daltevex.slider.model.RangeSliderModel xSliderModel = new com.daltevex.slider.model.RangeSliderModel(geo.getView().getXAxis());
            final com.daltevex.slider.view.DefaultRangeSlider xSlider = new com.daltevex.slider.view.DefaultRangeSlider(xSliderModel, 0);
            final JComponent selectionBandPanel = new com.daltevex.slider.view.SelectionBandPanel(xSlider);
            selectionBandPanel.setOpaque(true);
            selectionBandPanel.setForeground(new Color(0xDF, 0xDF, 0xDC));
            final JPanel xRange = new JPanel();
            // StackLayout puts the band and the slider in the same area. The bottom block instead
            // places them in a ColumnLayout, with the band first.
            xRange.setLayout(new StackLayout());
            xRange.add(xSlider, new MinSizeConstraint(0, 0, 0, 0));
            xRange.add(selectionBandPanel, new PixelConstraint(12, 0, 0, 0, 0));
            // Created only for its effect on the slider; no reference to it is kept.
            new com.daltevex.slider.view.RangeSliderInteraction(xSlider, true);

            geoNorth.addToTop(xRange);
            geoNorth.setTopVisible(true);
        }
        // bottom
        {
            // Built the same way as the top block, but on the view's y axis and with 1 in place of
            // 0 for the slider.
            final com.daltevex.slider.model.RangeSliderModel ySliderModel = new com.daltevex.slider.model.RangeSliderModel(geo.getView().getYAxis());
            final com.daltevex.slider.view.DefaultRangeSlider ySlider = new com.daltevex.slider.view.DefaultRangeSlider(ySliderModel, 1);
            final JComponent selectionBandPanel = new com.daltevex.slider.view.SelectionBandPanel(ySlider);
            selectionBandPanel.setOpaque(true);
            selectionBandPanel.setForeground(new Color(0xDF, 0xDF, 0xDC));
            final JPanel yRange = new JPanel();
            yRange.setLayout(new ColumnLayout());
            yRange.add(selectionBandPanel, new PixelConstraint(12, 0, 0, 0, 0));
            yRange.add(ySlider, new MinSizeConstraint(0, 0, 0, 0));
            new com.daltevex.slider.view.RangeSliderInteraction(ySlider, true);

            geoNorth.addToBottom(yRange);
        }
    }

    public void setModel(com.daltevex.geo.model.GeoModel geoModel) {
        // Only the GeoPanel receives the model; the sliders were bound to the view axes that were
        // read during construction.
        geo.setModel(geoModel);
    }

    public GeoPanel getGeo() {
        return geo;
    }
}
