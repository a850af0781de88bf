/*
 * Wraps an MTreeMap in a SidePanel that has range sliders on its top and bottom edges and a
 * PathPanel below it that starts hidden. The sliders are built on the view's x and y range models.
 * The constructor reads treeMap.getView() twice, so the view must already exist when the panel is
 * created. setModel passes one MTreeMapModel to both the tree map and the path panel, so the two
 * describe the same data. The accessors return the wrapped tree map and its view.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.daltevex.layout.ColumnLayout;
import com.daltevex.layout.MinSizeConstraint;
import com.daltevex.layout.PixelConstraint;
import com.daltevex.layout.StackLayout;
import com.daltevex.sidepanel.SidePanel;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.slider.view.RangeSliderInteraction;
import com.daltevex.slider.view.SelectionBandPanel;
import com.daltevex.treemap.v3.MTreeMap;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.view.MTreeMapView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel for showing the tree map with range sliders along its sides and a hidden "path panel" at the bottom.
 *
 * @see PathPanel
 */
public class TreeMapPanel extends JPanel {
    private final MTreeMap treeMap;
    private final PathPanel pathPanel;

    public TreeMapPanel(MTreeMap treeMap) {

        this.treeMap = treeMap;

        setLayout(new BorderLayout());

        // zoom info
        final SidePanel treeMapNorth = SidePanel.createDefault();
        // The SidePanel fills the center of the BorderLayout. The tree map sits in its center and
        // the sliders sit on its top and bottom edges. The bottom edge is turned on here, before
        // its slider is added.
        add(treeMapNorth, BorderLayout.CENTER);
        treeMapNorth.addToCenter(treeMap);
        treeMapNorth.setOverlayVisible(true);
        treeMapNorth.setBottomVisible(true);

        // top
        {
            // The x slider's IntervalSliderModel wraps the view's x range model.
            final IntervalSliderModel xSliderModel = new IntervalSliderModel(treeMap.getView().getXRangeModel(), 0.0, 0.0);
            final DefaultRangeSlider xSlider = new DefaultRangeSlider(xSliderModel, 0);
            final JComponent selectionBandPanel = new SelectionBandPanel(xSlider);
            selectionBandPanel.setOpaque(true);
            selectionBandPanel.setForeground(new Color(0xDF, 0xDF, 0xDC));
            final JPanel xRange = new JPanel();
            // StackLayout puts the band and the slider in the same area. The bottom block instead
            // places them in a ColumnLayout, with the band first.
            xRange.setLayout(new StackLayout());
            xRange.add(xSlider, new MinSizeConstraint(0, 0, 0, 0));
            xRange.add(selectionBandPanel, new PixelConstraint(12, 0, 0, 0, 0));
            // Created only for its effect on the slider; no reference to it is kept.
            new RangeSliderInteraction(xSlider, true);

            treeMapNorth.addToTop(xRange);
            treeMapNorth.setTopVisible(true);
        }
        // bottom
        {
            // Built the same way as the top block, but on the view's y range model and with 1 in
            // place of 0 for the slider.
            final IntervalSliderModel ySliderModel = new IntervalSliderModel(treeMap.getView().getYRangeModel(), 0.0, 0.0);
            final DefaultRangeSlider ySlider = new DefaultRangeSlider(ySliderModel, 1);
            final JComponent selectionBandPanel = new SelectionBandPanel(ySlider);
            selectionBandPanel.setOpaque(true);
            selectionBandPanel.setForeground(new Color(0xDF, 0xDF, 0xDC));
            final JPanel yRange = new JPanel();
            yRange.setLayout(new ColumnLayout());
            yRange.add(selectionBandPanel, new PixelConstraint(12, 0, 0, 0, 0));
            yRange.add(ySlider, new MinSizeConstraint(0, 0, 0, 0));
            new RangeSliderInteraction(ySlider, true);

            treeMapNorth.addToBottom(yRange);
        }
        pathPanel = new PathPanel();
        pathPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
        add(pathPanel, BorderLayout.SOUTH);
        // Nothing in this class makes the path panel visible again.
        pathPanel.setVisible(false);
    }

    public void setModel(MTreeMapModel treeMapModel) {
        // Both views get the same model, so the path panel always refers to the nodes the tree map
        // shows.
        treeMap.setModel(treeMapModel);
        pathPanel.setModel(treeMapModel);
    }

    public MTreeMap getTreeMap() {
        return treeMap;
    }

    public MTreeMapView getTreeMapView() {
        return treeMap.getView();
    }

    public Printable getPrintable() {
        return null;
    }
}
