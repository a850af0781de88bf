package com.jidesoft.combobox;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A model used to filter the items in a list. The items in the underlying model
 * are filtered with the <code>filteredIndices</code> array.
 *
 */
public class FilteredComboBoxModel extends AbstractListModel implements FilterableModel, ComboBoxModel, ListDataListener {

    /**
     * Indices of the wrapped model's items that this model shows, such that if
     * the wrapped model is { A B C D } and the filtered indices is { 1 3 }, the elements of this object would
     * be { B D }
     */
    protected int[] filteredIndices;

    /**
     * The underlying list model.
     */
    protected ComboBoxModel wrappedModel;

    /**
     * The object that is selected.
     */
    private Object selectedItem;

    public ComboBoxModel getWrappedModel() {
        return wrappedModel;
    }

    /**
     * Linear scan. With no indices the mapping is the identity. A wrapped index that is not shown
     * gives -1.
     */
    public int toFilteredIndex(int index) {
        if (filteredIndices == null) {
            return index;
        }
        for (int i = 0; i < filteredIndices.length; i++) {
            if (filteredIndices[i] == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Indices at or beyond the filtered size give null instead of throwing.
     */
    public Object getElementAt(int index) {
        if (index < 0) {
            return null;
        }
        if (index < filteredIndices.length) {
            return wrappedModel.getElementAt(filteredIndices[index]);
        }
        else {
            return null;
        }
    }

    public int getSize() {
        return filteredIndices == null ? 0 : filteredIndices.length;
    }

    public int[] getFilteredIndices() {
        return this.filteredIndices;
    }

    /**
     * The array is stored as given and no list event is fired.
     */
    public void setFilteredIndices(int[] indices) {
        this.filteredIndices = indices;
    }

    /**
     * Fires contentsChanged(-1, -1) only when the selection actually changes. Replacing an item
     * with null counts as a change, while null to null does nothing.
     */
    public void setSelectedItem(Object anItem) {
        if (selectedItem != null) {
            if (!selectedItem.equals(anItem)) {
                selectedItem = anItem;
                fireContentsChanged(this, -1, -1);
            }
        }
        else if (anItem != null) {
            selectedItem = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * The current selection is kept if any shown element still equals it. Otherwise the first
     * shown element is selected, or null when nothing is shown.
     */
    void reselectValidItem() {
        Object oldSelection = getSelectedItem();
        Object newValue = null;
        for (int i = getSize() - 1; i >= 0; i--) {
            if (com.jidesoft.swing.JideSwingUtilities.equals(getElementAt(i), oldSelection)) {
                return;
            }
        }
        if (getSize() > 0) {
            newValue = getElementAt(0);
        }

        setSelectedItem(newValue);
    }

    // implements ListDataListener
    public void intervalAdded(ListDataEvent e) {

    }

    // implements ListDataListener
    public void intervalRemoved(ListDataEvent e) {
        // Events with negative indices are ignored, such as the (-1, -1) events from selection
        // changes, so they do not trigger a reselection.
        if (e.getIndex0() < 0) {
            return;
        }
        if (e.getIndex1() < 0) {
            return;
        }
        reselectValidItem();
    }

    // implements ListDataListener
    public void contentsChanged(ListDataEvent e) {
        if (e.getIndex0() < 0) {
            return;
        }
        if (e.getIndex1() < 0) {
            return;
        }
        reselectValidItem();
    }
}
