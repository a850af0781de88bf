/*
 * Fills a combo box model with the given items and ties its selected item to a single selection in
 * both directions. A selection change sets the selected item, and each contentsChanged event
 * writes the selected item back.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Combo box model kept in sync with a {@link MutableSingleSelection}.
 */
public class SingleSelectionComboBoxModel extends DefaultComboBoxModel {
    public SingleSelectionComboBoxModel(MutableSingleSelection selection, Iterable iterable) {
        for (Object o : iterable) {
            addElement(o);
        }
        bind(selection);
    }

    public SingleSelectionComboBoxModel(MutableSingleSelection selection, Object... items) {
        for (Object o : items) {
            addElement(o);
        }
        bind(selection);
    }

    private void bind(final MutableSingleSelection selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent event) {
                SingleSelectionComboBoxModel.this.setSelectedItem(event.getCurrentSelection());
            }
        });
        // Synced before the data listener is added, so this first change is not written back into
        // the selection.
        setSelectedItem(selection.getSelected());
        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent event) {}

            public void intervalRemoved(ListDataEvent event) {}

            // Any contents change, not only a change of selection, pushes the current selected
            // item into the selection.
            public void contentsChanged(ListDataEvent event) {
                selection.setSelected(SingleSelectionComboBoxModel.this.getSelectedItem());
            }
        });
    }
}
