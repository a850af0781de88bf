// Stand-in for the JIDE listener that keeps a GroupList's selection model in step with its model (com.jidesoft.list.GroupList's data handler).
package com.jidesoft.list;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class GroupListDataHandler implements ListDataListener {
    private final GroupList list;

    GroupListDataHandler(GroupList list) {
        this.list = list;
    }

    public void intervalAdded(ListDataEvent e) {
        list.syncSelectionModel();
    }

    public void intervalRemoved(ListDataEvent e) {
        list.syncSelectionModel();
    }

    public void contentsChanged(ListDataEvent e) {
        list.syncSelectionModel();
    }
}
