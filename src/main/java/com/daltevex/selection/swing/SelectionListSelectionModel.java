/*
 * Adapts a MutableSelection to Swing's list selection model by mapping each element to its index
 * in a ListModel. Index changes from the list update the parent's interval state and then select
 * or deselect the matching elements. Selection events flow back through the same interval methods.
 * isSelectedIndex answers from the selection, not from the parent's index state.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;

/**
 * Selection-based implementation of a {@link javax.swing.ListSelectionModel}.
 *
 */
public class SelectionListSelectionModel<E> extends DefaultListSelectionModel {

    private final ListModel model;
    final MutableSelection<E> selection;

    public SelectionListSelectionModel(final ListModel model, final MutableSelection<E> selection) {
        this.model = model;
        this.selection = selection;

        // Calls super to bypass the override below, which would modify the selection being
        // iterated.
        for(final E e : selection) {
            super.addSelectionInterval(indexOf(e), indexOf(e));
        }

        // Each affected element goes back through the overridden interval methods, which call
        // setSelected with the state the element already has. With SimpleSelection that call
        // changes nothing and fires nothing, which ends the round trip.
        selection.addSelectionListener(new SelectionListener<E>() {
            public void selectionChanged(SelectionEvent<E> e) {
                for(E element : e.getAffected()) {
                    if(selection.isSelected(element)) {
                        addSelectionInterval(indexOf(element), indexOf(element));
                    } else {
                        removeSelectionInterval(indexOf(element), indexOf(element));
                    }
                }
            }
        });
    }

    @Override
    public boolean isSelectedIndex(int index) {
        E elementAt = (E) model.getElementAt(index);
        return selection.isSelected(elementAt);
    }

    /**
     * Linear search that calls equals on the argument, so e must be non-null. Returns -1 when the
     * element is not in the model.
     */
    int indexOf(E e) {
        for (int i=0; i<model.getSize(); i++) {
            if (e.equals(model.getElementAt(i))) {
                return i;
            }
        }

        return -1;
    }

    // The interval bounds may come in either order (e.g. when extending a range upwards)
    public void setSelectionInterval(int index0, int index1) {
        super.setSelectionInterval(index0, index1);
        // Clears first so the interval replaces the old selection rather than adding to it.
        selection.clearSelection();
        // Orders the bounds with min and max, so (5, 2) visits 2, 3, 4, 5. The i>=0 check stops
        // the loop at once when an index is -1, the value indexOf returns for unknown elements.
        for (int i=Math.min(index0, index1); i>=0 && i<=Math.max(index0, index1); i++) {
            selection.setSelected((E) model.getElementAt(i), true);
        }
    }

    public void removeSelectionInterval(int index0, int index1) {
        super.removeSelectionInterval(index0, index1);
        for (int i=Math.min(index0, index1); i>=0 && i<=Math.max(index0, index1); i++) {
            selection.setSelected((E) model.getElementAt(i), false);
        }
    }

    public void addSelectionInterval(int index0, int index1) {
        super.addSelectionInterval(index0, index1);
        for (int i=Math.min(index0, index1); i>=0 && i<=Math.max(index0, index1); i++) {
            selection.setSelected((E) model.getElementAt(i), true);
        }
    }

}
