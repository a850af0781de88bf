package com.daltevex.treeplot;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

class DefaultTreePlotSettings$3 implements IntervalListener {
    final DefaultTreePlotSettings settings;

    DefaultTreePlotSettings$3(DefaultTreePlotSettings settings) {
        this.settings = settings;
    }

    public void intervalChanged(IntervalEvent e) {
        // The old value is passed as null, so the change is fired even when the thickness is
        // unchanged.
        settings.firePropertyChange("gridThickness", null, Double.valueOf(settings.gridThickness.getStart()));
    }
}
