/*
 * A property listener for a ListComboBox. When its model, border or prototype display value
 * changes, it marks the cached preferred size invalid and then revalidates and repaints the combo.
 */
package com.jidesoft.combobox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ListComboBoxPropertyListener implements PropertyChangeListener {
    final ListComboBox comboBox;

    ListComboBoxPropertyListener(ListComboBox box) {
        comboBox = box;
    }

    public void propertyChange(PropertyChangeEvent event) {
        int flag = PopupComponent.flag1;
        String propertyName = event.getPropertyName();

        if (flag == 0) {
            // Any other property returns early, so unrelated changes cause no layout pass.
            if (!"model".equals(propertyName) && !"border".equals(propertyName)
                    && !"prototypeDisplayValue".equals(propertyName)) {
                return;
            }
            comboBox.preferredSizeInvalid = true;
        }

        // When flag1 is not 0, every property change reaches this point without invalidating the
        // cached size.
        comboBox.revalidate();
        comboBox.repaint();
    }
}
