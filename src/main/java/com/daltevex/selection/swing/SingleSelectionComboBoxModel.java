/*
 * Fills a combo box model with fixed values and keeps its selected item in step with a single
 * selection in both directions. Selection changes call setSelectedItem. Content-change
 * notifications, which the parent model fires from setSelectedItem, write the selected item back
 * to the selection.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Selection-based combo box model.
 *
 */
public class SingleSelectionComboBoxModel<E> extends DefaultComboBoxModel {

    public SingleSelectionComboBoxModel(final MutableSingleSelection<E> selection, Iterable<E> values) {
        for (E e : values) {
            addElement(e);
        }
        bind(selection);
    }

    public SingleSelectionComboBoxModel(final MutableSingleSelection<E> selection, E... values) {
        for (E e : values) {
            addElement(e);
        }
        bind(selection);
    }

    private void bind(final MutableSingleSelection<E> selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener<E>() {
            public void selectionChanged(SingleSelectionEvent<E> e) {
                setSelectedItem(e.getCurrentSelection());
            }
        });

        // Copies the current value before the data listener exists, so this first sync does not
        // write back.
        setSelectedItem(selection.getSelected());

        addListDataListener(new ListDataListener() {
            // Added items do not affect the selection.
            public void intervalAdded(ListDataEvent e) {
            }

            // Removed items do not affect the selection.
            public void intervalRemoved(ListDataEvent e) {
            }

            // Runs for any contents change, not only a new selected item, and always stores the
            // current item.
            public void contentsChanged(ListDataEvent e) {
                selection.setSelected((E) getSelectedItem());
            }
        });
    }
}
