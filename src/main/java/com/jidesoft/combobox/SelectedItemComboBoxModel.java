/*
 * A combo box model that only remembers a selected item. It has no elements, reports a size of -1
 * and ignores data listeners, so setting the selection notifies no one.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

class SelectedItemComboBoxModel implements ComboBoxModel{
    protected Object selectedItem = null;

    public void setSelectedItem(Object anObject)
    {
        selectedItem = anObject;
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public int getSize()
    {
        return -1;
    }

    public Object getElementAt(int index)
    {
        return null;
    }

    public void addListDataListener(ListDataListener l)
    {
    }

    public void removeListDataListener(ListDataListener l)
    {
    }

}
