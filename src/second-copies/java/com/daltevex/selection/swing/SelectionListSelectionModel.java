package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;

/**
 * List selection model kept in sync with a {@link MutableSelection}.
 */
public class SelectionListSelectionModel extends DefaultListSelectionModel {
    private final ListModel listModel;
    final MutableSelection selection;

    public SelectionListSelectionModel(ListModel listModel, final MutableSelection selection) {
        this.listModel = listModel;
        this.selection = selection;
        for (Object o : selection) {
            // Calls super so that the initial sync does not write back into the selection. Each
            // call adds its element to the inherited state; isSelectedIndex reads the selection
            // directly.
            super.addSelectionInterval(indexOf(o), indexOf(o));
        }
        selection.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                for (Object o : event.getAffected()) {
                    if (selection.isSelected(o)) {
                        // Calls the overrides below, which also write the state back to the
                        // selection.
                        addSelectionInterval(indexOf(o), indexOf(o));
                        continue;
                    }
                    removeSelectionInterval(indexOf(o), indexOf(o));
                }
            }
        });
    }

    @Override
    public boolean isSelectedIndex(int index) {
        // Answers from the selection rather than the inherited state, so queries always match the
        // selection.
        Object elementAt = listModel.getElementAt(index);
        return selection.isSelected(elementAt);
    }

    /**
     * Returns the position of the element in the list model, or -1 if absent.
     */
    int indexOf(Object o) {
        for (int i = 0; i < listModel.getSize(); i++) {
            // o must be non-null. Matching uses equals, and the first match wins.
            if (o.equals(listModel.getElementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        super.setSelectionInterval(index0, index1);
        // Replaces the whole selection. The interval may be given in either order.
        selection.clearSelection();
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            selection.setSelected(listModel.getElementAt(i), true);
        }
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        super.removeSelectionInterval(index0, index1);
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            selection.setSelected(listModel.getElementAt(i), false);
        }
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        super.addSelectionInterval(index0, index1);
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            selection.setSelected(listModel.getElementAt(i), true);
        }
    }
}
