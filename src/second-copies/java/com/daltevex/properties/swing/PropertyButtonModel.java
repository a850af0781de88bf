/*
 * Keeps a toggle button model and a mutable property in step in both directions. Binding stores
 * the two values that stand for selected and unselected, registers a property listener, copies the
 * property's current value into the selected state and then adds an item listener. Property
 * changes set the selected state with a flag raised, so the item event they trigger is not written
 * back. A user toggle maps the new state to one of the two values and stores it in the property.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

public class PropertyButtonModel extends JToggleButton.ToggleButtonModel {

    private Object selectedValue;
    private Object unselectedValue;

    public PropertyButtonModel(MutableProperty property, Object selectedValue, Object unselectedValue) {
        bindProperty(property, selectedValue, unselectedValue);
    }

    private void bindProperty(MutableProperty property, Object selectedValue, Object unselectedValue) {
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
        // Rebinding to the same property only replaces the two values; its listeners are not
        // registered again.
        if (this.property != property) {
            if (this.property != null) {
                this.property.removePropertyListener(propertyListener);
            }


            this.property = property;
            property.addPropertyListener(propertyListener);
            // Synced before the item listener is added, so this initial setSelected is not written
            // back to the property.
            setSelected(isSelectedValue(property.getValue()));
            addItemListener(itemListener);
        }
    }

    MutableProperty property;
    private boolean updatingFromProperty;
    PropertyListener propertyListener = new PropertyListener() {
        @Override
        public void propertyChanged(PropertyEvent event) {
            updatingFromProperty = true;
            try {
                setSelected(isSelectedValue(event.getNewValue()));
            } finally {
                updatingFromProperty = false;
            }
        }
    };

    /**
     * The value must be non-null; with the Boolean subclass, true matches selectedValue true.
     */
    boolean isSelectedValue(Object value) {
        return value.equals(selectedValue);
    }

    Object toValue(boolean selected) {
        return selected ? selectedValue : unselectedValue;
    }


    ItemListener itemListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Drops item events caused by property updates, which would otherwise store the value
            // the property already has.
            if (updatingFromProperty) {
                return;
            }
            property.setValue(toValue(isSelected()));
        }
    };

}
