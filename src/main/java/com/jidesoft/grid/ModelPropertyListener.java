/*
 * On every property change event it receives, calls refresh and then updateView on the owning
 * PropertyPane, in that order.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelPropertyListener implements PropertyChangeListener {
    final PropertyPane owner;

    ModelPropertyListener(PropertyPane owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        owner.refresh();
        owner.updateView();
    }
}
