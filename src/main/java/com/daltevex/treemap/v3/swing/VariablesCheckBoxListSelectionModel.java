/*
 * Keeps a JIDE check box list selection model and a MutableSelection of list elements in step. The
 * constructor seeds the inherited state from the selection. A selection listener then pushes later
 * selection changes into the list state, and the interval overrides push list changes back into
 * the selection. isSelectedIndex answers from the selection, so the selection decides which rows
 * are reported as checked.
 */
package com.daltevex.treemap.v3.swing;

import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import javax.swing.ListModel;

public class VariablesCheckBoxListSelectionModel extends CheckBoxListSelectionModel {

    private final ListModel listModel;
    final MutableSelection selection;

    public VariablesCheckBoxListSelectionModel(ListModel listModel, final MutableSelection selection) {
        super(listModel);
        this.listModel = listModel;
        this.selection = selection;
        for (Object v : selection) {
            // Calls the superclass directly so that seeding from the selection does not write each
            // element back into the selection through the overrides.
            super.addSelectionInterval(indexOfElement(v), indexOfElement(v));
        }
        selection.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                // The add/remove calls below are the overrides, so they write the same state back
                // into the selection. Affected elements missing from the list model map to index
                // -1 and are skipped.
                for (Object affected : event.getAffected()) {
                    if (indexOfElement(affected) < 0) {
                        continue;
                    }
                    if (selection.isSelected(affected)) {
                        addSelectionInterval(indexOfElement(affected), indexOfElement(affected));
                    } else {
                        removeSelectionInterval(indexOfElement(affected), indexOfElement(affected));
                    }
                }
            }
        });
    }

    @Override
    public boolean isSelectedIndex(int index) {
        Object v = listModel.getElementAt(index);
        return selection.isSelected(v);
    }

    /**
     * Linear scan that calls equals on v, so v must be non-null. With duplicate elements the
     * lowest index wins, and -1 means the element was not found.
     */
    int indexOfElement(Object v) {
        for (int i = 0; i < listModel.getSize(); i++) {
            if (v.equals(listModel.getElementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        super.setSelectionInterval(index0, index1);
        // Replaces the selection: everything is cleared and then index0..index1 (inclusive) is
        // selected. The two bounds may be given in either order.
        selection.clearSelection();
        // For example, (5, 2) clears the selection and then selects the elements at 2, 3, 4 and 5.
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            Object v = listModel.getElementAt(i);
            selection.setSelected(v, true);
        }
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        super.removeSelectionInterval(index0, index1);
        // Deselects each element of the inclusive range in the selection after the inherited state
        // is updated. Each change may reach the listener registered in the constructor.
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            Object v = listModel.getElementAt(i);
            selection.setSelected(v, false);
        }
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        super.addSelectionInterval(index0, index1);
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            Object v = listModel.getElementAt(i);
            selection.setSelected(v, true);
        }
    }
}
