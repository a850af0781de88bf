// Stand-in for the JIDE adapter from a SourceListModel to a GroupDataModel (com.jidesoft.list.GroupListModelAdapter): puts a header row before each run of elements of the same non-null group.
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class GroupListModelAdapter extends AbstractGroupDataModel implements ListDataListener {
    private final SourceListModel source;
    private final List rows = new ArrayList();
    private final List<Boolean> groupFlags = new ArrayList<Boolean>();

    public GroupListModelAdapter(SourceListModel source) {
        this.source = source;
        source.addListDataListener(this);
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        groupFlags.clear();
        Object lastGroup = null;
        for (int i = 0; i < source.getSize(); i++) {
            Object group = source.getGroupAt(i);
            if (group != null && !group.equals(lastGroup)) {
                rows.add(group);
                groupFlags.add(Boolean.TRUE);
            }
            lastGroup = group;
            rows.add(source.getElementAt(i));
            groupFlags.add(Boolean.FALSE);
        }
    }

    public int getSize() {
        return rows.size();
    }

    public Object getElementAt(int index) {
        return rows.get(index);
    }

    public boolean isGroupRow(int index) {
        return index >= 0 && index < groupFlags.size() && groupFlags.get(index);
    }

    private void changed() {
        int oldSize = rows.size();
        rebuild();
        fireContentsChanged(this, 0, Math.max(oldSize, rows.size()) - 1);
    }

    public void intervalAdded(ListDataEvent e) {
        changed();
    }

    public void intervalRemoved(ListDataEvent e) {
        changed();
    }

    public void contentsChanged(ListDataEvent e) {
        changed();
    }
}
