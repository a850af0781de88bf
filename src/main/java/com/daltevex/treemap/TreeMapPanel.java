/*
 * Wraps a given TreeMap in a default side panel and adds two range sliders built over the view's
 * range models: a horizontal one above, over the X range model, and a vertical one below, over the
 * Y range model. Each slider is paired with a selection band panel and a range slider interaction.
 * setModel and the two getters all delegate to the wrapped TreeMap.
 */
package com.daltevex.treemap;

import com.daltevex.sidepanel.SidePanel;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.slider.view.RangeSliderInteraction;
import com.daltevex.slider.view.SelectionBandPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A JVM standard UI JPanel containing a TreeMap with a side panel and two range sliders.
 *
 */
public class TreeMapPanel extends JPanel {

    /**
     * Set once in the constructor and never replaced; setModel hands new models to this same map.
     */
    private final TreeMap treeMap;

    public TreeMapPanel(TreeMap treeMap) {
        this.treeMap = treeMap;

        setLayout(new BorderLayout());

        SidePanel sidePanel = SidePanel.createDefault();
        add(sidePanel, BorderLayout.CENTER);
        sidePanel.addToCenter(treeMap);
        sidePanel.setOverlayVisible(true);

        sidePanel.setTopVisible(true);
            // The slider model is built over the view's X range model, with both extra arguments
            // set to 0.0.
            IntervalSliderModel model1 = new IntervalSliderModel(treeMap.getView().getXRangeModel(), 0.0, 0.0);
            DefaultRangeSlider rangeSlider1 = new DefaultRangeSlider(model1, SwingConstants.HORIZONTAL);
            JComponent selectionBandPanel1 = new SelectionBandPanel(rangeSlider1);
            selectionBandPanel1.setOpaque(true);
            selectionBandPanel1.setForeground(new Color(223, 223, 220));

        JPanel top = new JPanel();
        top.setLayout(new BorderLayout());
            top.add(rangeSlider1, BorderLayout.NORTH);
            selectionBandPanel1.setMinimumSize(new Dimension(12, 12));
            top.add(selectionBandPanel1, BorderLayout.SOUTH);
            // The created interaction is not stored in any field or variable.
            new RangeSliderInteraction(rangeSlider1, true);
        sidePanel.addToTop(top);

        sidePanel.setBottomVisible(true);
            // Same steps as the top slider, but vertical and over the Y range model; in the bottom
            // panel the band sits west of the slider instead of below it.
            IntervalSliderModel model2 = new IntervalSliderModel(treeMap.getView().getYRangeModel(), 0.0, 0.0);
            DefaultRangeSlider rangeSlider2 = new DefaultRangeSlider(model2, SwingConstants.VERTICAL);
            JComponent selectionBandPanel2 = new SelectionBandPanel(rangeSlider2);
            selectionBandPanel2.setOpaque(true);
            selectionBandPanel2.setForeground(new Color(223, 223, 220));

        JPanel bottom = new JPanel();
        bottom.setLayout(new BorderLayout());
            selectionBandPanel2.setMinimumSize(new Dimension(12, 12));
            bottom.add(selectionBandPanel2, BorderLayout.WEST);
            bottom.add(rangeSlider2, BorderLayout.EAST);
            new RangeSliderInteraction(rangeSlider2, true);
        sidePanel.addToBottom(bottom);
    }

    /**
     * Sets a new tree map model.
     *
     * @param model  the TreeMapModel
     */
    public void setModel(TreeMapModel model) {
        treeMap.setModel(model);
    }

    /**
     * The TreeMap.
     *
     * @return the TreeMap
     */
    public TreeMap getTreeMap() {
        return treeMap;
    }

    /**
     * The TreeMapView.
     *
     * @return the TreeMapView
     */
    public TreeMapView getTreeMapView() {
        return treeMap.getView();
    }

}
