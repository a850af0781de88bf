package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * A toggle button model whose selection state is tied to some state contained in another class.
 *
 * @param <V> the property value type
 */
public class PropertyButtonModel<V> extends JToggleButton.ToggleButtonModel {

    // the user defined selected value
    private V selectedValue;

    // the user defined unselected value
    private V unselectedValue;

    // the property that knows the state of this button model
    private MutableProperty<V> property;

    // true while the selection state is synced from the property
    private boolean updatingFromProperty;

    // tracks state changes in the property
    PropertyListener<V> propertyListener = new PropertyListener<V>() {
        public void propertyChanged(PropertyEvent<V> event) {
            // Setting the selection to its current state fires no item event, so a change that
            // came from the button does not loop back.
            updatingFromProperty = true;
            try {
                setSelected(matches(event.getNewValue()));
            } finally {
                updatingFromProperty = false;
            }
        }
    };

    // tracks state changes in the button
    ItemListener itemListener = new ItemListener() {
        // Fires on both selection and deselection, writing selectedValue or unselectedValue
        // respectively, except while the state is synced from the property.
        public void itemStateChanged(ItemEvent e) {
            if (updatingFromProperty) {
                return;
            }
            // the button was toggled: push that state back to the property
            //noinspection unchecked
            property.setValue(valueFor(isSelected()));
        }
    };

    /**
     * Constructs a <code>PropertyButtonModel</code> tied to some property.
     *
     * @param property        the property holding the state of this button model
     * @param selectedValue   the user defined selected value
     * @param unselectedValue the user defined unselected value
     */
    public PropertyButtonModel(MutableProperty<V> property, V selectedValue, V unselectedValue) {
        bind(property, selectedValue, unselectedValue);
    }

    // ties this button model to the given property
    private void bind(MutableProperty<V> property, V selectedValue, V unselectedValue) {
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;

        // Rebinding to the same property only updates the two values; no listener is added twice.
        if (this.property != property) {
            // unregister the currently registered listeners, if necessary
            if (this.property != null) this.property.removePropertyListener(propertyListener);

            this.property = property;

            // listen to value changes of the new property
            property.addPropertyListener(propertyListener);

            // initialize the selection state and register a listener to track changes to the button
            setSelected(matches(property.getValue()));
            // Added after the initial setSelected so syncing from the property does not write back
            // to it.
            addItemListener(itemListener);
        }
    }

    // returns true if the current value of the property matches this button model
    boolean matches(V value) {
        // A null property value throws NullPointerException; with a null selectedValue nothing
        // ever matches and the button stays unselected.
        return value.equals(selectedValue);
    }

    // returns the property value for the given selection state
    V valueFor(boolean selected) {
        return selected ? selectedValue : unselectedValue;
    }
}
