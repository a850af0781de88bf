/*
 * Keeps a combo box selection and a MutableProperty in step both ways: a property change selects
 * the new value, and a selection change writes the selected item to the property.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Property ComboBox model
 *
 * @see MutableProperty
 */
public class PropertyComboBoxModel<E> extends DefaultComboBoxModel {

    public PropertyComboBoxModel(MutableProperty<E> property, Iterable<E> iterable) {
        for (E element : iterable) {
            addElement(element);
        }
        bind(property);
    }

    public PropertyComboBoxModel(MutableProperty<E> property, E... items) {
        for (E element : items) {
            addElement(element);
        }
        bind(property);
    }

    private void bind(final MutableProperty<E> property) {
        property.addPropertyListener(new PropertyListener<E>() {
            public void propertyChanged(PropertyEvent<E> event) {
                setSelectedItem(event.getNewValue());
            }
        });

        // This runs before the ListDataListener is added, so the initial selection does not write
        // back into the property.
        setSelectedItem(property.getValue());

        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {

            }

            public void intervalRemoved(ListDataEvent e) {

            }

            // DefaultComboBoxModel reports a change of selection as contentsChanged. When the
            // property echoes the same value back, setSelectedItem sees no change, so the loop
            // ends.
            public void contentsChanged(ListDataEvent listDataEvent) {
                //noinspection unchecked
                property.setValue((E) getSelectedItem());
            }
        });
    }
}
