/*
 * Presents a fixed list of choices as a combo box model whose selected item mirrors a mutable
 * property. Both constructors add the choices in the given order and then bind. Binding subscribes
 * to the property, selects its current value and only afterwards adds a list data listener that
 * writes every contentsChanged selection back to the property.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class PropertyComboBoxModel extends DefaultComboBoxModel {

    public PropertyComboBoxModel(final MutableProperty property, Iterable voidValues) {
        for (Object voidValue : voidValues) {
            addElement(voidValue);
        }

        bindProperty(property);
    }

    public PropertyComboBoxModel(final MutableProperty property, Object... voidValues) {
        for (Object voidValue : voidValues) {
            addElement(voidValue);
        }

        bindProperty(property);
    }

    private void bindProperty(final MutableProperty property) {
        property.addPropertyListener(new PropertyListener() {
            @Override
            public void propertyChanged(PropertyEvent event) {
                // When the item differs, setSelectedItem fires contentsChanged, which reaches the
                // listener below and stores the value the property already holds.
                setSelectedItem(event.getNewValue());

            }
        });
        // Done before the list data listener exists, so the initial selection is not written back.
        setSelectedItem(property.getValue());

        addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent listDataEvent) {
            }

            @Override
            public void intervalRemoved(ListDataEvent listDataEvent) {
            }

            @Override
            public void contentsChanged(ListDataEvent listDataEvent) {
                property.setValue(getSelectedItem());
            }
        });
    }
}
