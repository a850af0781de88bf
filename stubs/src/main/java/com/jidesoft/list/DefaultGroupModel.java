// Stand-in for the JIDE default grouped list model (com.jidesoft.list.DefaultGroupModel): a list of items and group headers added in order.
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

public class DefaultGroupModel extends AbstractGroupDataModel {
    private final List elements = new ArrayList();
    private final List<Boolean> groupFlags = new ArrayList<Boolean>();

    /** Appends a group header; the items added after it belong to it. */
    public void addGroup(Object group) {
        add(group, true);
    }

    public void addElement(Object element) {
        add(element, false);
    }

    private void add(Object element, boolean group) {
        elements.add(element);
        groupFlags.add(group);
        fireIntervalAdded(this, elements.size() - 1, elements.size() - 1);
    }

    public void clear() {
        int size = elements.size();
        if (size > 0) {
            elements.clear();
            groupFlags.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public int getSize() {
        return elements.size();
    }

    public Object getElementAt(int index) {
        return elements.get(index);
    }

    public boolean isGroupRow(int index) {
        return index >= 0 && index < groupFlags.size() && groupFlags.get(index);
    }
}
