// Stand-in for the JIDE Grids listener on a header's list of pending cell styles: it keeps only CellStyles in the list, which the header merges.
package com.jidesoft.grid;

import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class PendingStylesHandler implements ListDataListener {
    final CellStyleTableHeader header;

    PendingStylesHandler(CellStyleTableHeader header) {
        this.header = header;
    }

    public void intervalAdded(ListDataEvent e) {
        List list = (List) e.getSource();
        for (int i = e.getIndex1(); i >= e.getIndex0(); i--) {
            if (!(list.get(i) instanceof CellStyle)) {
                list.remove(i);
            }
        }
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    public void contentsChanged(ListDataEvent e) {
        intervalAdded(e);
    }
}
