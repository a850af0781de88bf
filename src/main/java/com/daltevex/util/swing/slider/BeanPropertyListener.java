/*
 * Relays every property change event from the bean to its BeanSpinnerModel, which then notifies
 * the model's own change listeners.
 */
package com.daltevex.util.swing.slider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BeanPropertyListener implements PropertyChangeListener {

    final BeanSpinnerModel model;

    BeanPropertyListener(BeanSpinnerModel model) {
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        model.fireStateChanged();
    }

}
