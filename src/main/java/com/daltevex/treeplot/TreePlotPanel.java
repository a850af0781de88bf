/*
 * Lays out a tree plot in nested BorderLayout panels: the plot sits in the centre of an inner
 * panel, and that panel sits in the centre of an AxisPlotPanel, which puts the view's y guide to
 * the west and its x guide to the south.
 */
package com.daltevex.treeplot;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A tree plot with its axes: the y axis on the left, the x axis below.
 */
public class TreePlotPanel extends JPanel {

    /**
     * The plot area with the axis guides around it.
     */
    public static class AxisPlotPanel extends JPanel {

        private final JPanel plotPanel;

        public AxisPlotPanel(TreePlot treePlot) {
            super(new BorderLayout());
            // The extra inner panel lets getPlotPanel hand out the plot area without the guides.
            plotPanel = new JPanel(new BorderLayout());
            plotPanel.add(treePlot, BorderLayout.CENTER);
            add(plotPanel, BorderLayout.CENTER);
            final TreePlotView view = treePlot.getView();
            // A guide that isn't a Component, null included, is left out, so the plot shows
            // without that axis.
            if (view.getYGuide() instanceof Component) {
                add((Component) view.getYGuide(), BorderLayout.WEST);
            }
            if (view.getXGuide() instanceof Component) {
                add((Component) view.getXGuide(), BorderLayout.SOUTH);
            }
        }

        /**
         * The plot area alone.
         */
        public JPanel getPlotPanel() {
            return plotPanel;
        }
    }

    private final TreePlot treePlot;
    private final AxisPlotPanel axisPlotPanel;

    public TreePlotPanel(TreePlot treePlot) {
        super(new BorderLayout());
        this.treePlot = treePlot;
        axisPlotPanel = new AxisPlotPanel(treePlot);
        add(axisPlotPanel, BorderLayout.CENTER);
    }

    public TreePlot getTreePlot() {
        return treePlot;
    }

    public AxisPlotPanel getAxisPlotPanel() {
        return axisPlotPanel;
    }
}
