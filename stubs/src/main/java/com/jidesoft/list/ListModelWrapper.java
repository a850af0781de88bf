// Stand-in for the JIDE wrapper that turns a plain ListModel into a SourceListModel (com.jidesoft.list.ListModelWrapper): every element is ungrouped.
package com.jidesoft.list;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class ListModelWrapper implements SourceListModel {
    private final ListModel model;

    public ListModelWrapper(ListModel model) {
        this.model = model;
    }

    public int getSize() {
        return model.getSize();
    }

    public Object getElementAt(int index) {
        return model.getElementAt(index);
    }

    public Object getGroupAt(int index) {
        return null;
    }

    public void addListDataListener(ListDataListener l) {
        model.addListDataListener(l);
    }

    public void removeListDataListener(ListDataListener l) {
        model.removeListDataListener(l);
    }
}
