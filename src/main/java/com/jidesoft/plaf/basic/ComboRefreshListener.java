/*
 * Disposes the combo popup on every property change it is registered for, whatever the property or
 * its values.
 */
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ComboRefreshListener implements PropertyChangeListener {
    final ComboBoxPopup popup;

    ComboRefreshListener(ComboBoxPopup comboPopup) {
        this.popup = comboPopup;
    }

    public void propertyChange(PropertyChangeEvent e) {
        this.popup.disposePopup();
    }
}
