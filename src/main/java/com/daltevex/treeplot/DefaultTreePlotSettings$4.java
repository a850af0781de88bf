package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DefaultTreePlotSettings$4 implements PropertyChangeListener {
    final DefaultTreePlotSettings settings;

    DefaultTreePlotSettings$4(DefaultTreePlotSettings settings) {
        this.settings = settings;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // A null new value removes the name rather than storing null, so the map never holds null
        // values.
        if (evt.getNewValue() != null) {
            settings.propertyValues.put(evt.getPropertyName(), evt.getNewValue());
        } else {
            settings.propertyValues.remove(evt.getPropertyName());
        }
    }
}
