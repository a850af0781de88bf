/*
 * Recomputes the owning DelegatingAction's enabled state whenever any property of its delegate
 * changes, so enabling or disabling the delegate shows up on the owner.
 */
package com.daltevex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DelegateChangeListener implements PropertyChangeListener {
    final DelegatingAction owner;

    DelegateChangeListener(DelegatingAction action) {
        owner = action;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        owner.updateEnabled();
    }
}
