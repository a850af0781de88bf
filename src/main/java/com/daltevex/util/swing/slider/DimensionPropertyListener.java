/*
 * Forwards each property change event from a bean to its DimensionSpinnerModel, which then
 * notifies the spinner's change listeners.
 */
package com.daltevex.util.swing.slider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DimensionPropertyListener implements PropertyChangeListener {

    final DimensionSpinnerModel owner;

    DimensionPropertyListener(DimensionSpinnerModel owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        owner.fireStateChanged();
    }

}
