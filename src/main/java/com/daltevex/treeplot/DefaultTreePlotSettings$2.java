package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DefaultTreePlotSettings$2 implements PropertyChangeListener {
    final DefaultTreePlotSettings settings;

    DefaultTreePlotSettings$2(DefaultTreePlotSettings settings) {
        this.settings = settings;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Refires a copy with the original source, name and values through this settings'
        // listeners. The source stays the original sender, not this object.
        settings.propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }
}
