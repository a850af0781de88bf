// Stand-in for the JIDE list listener of the tab order dialog (com.jidesoft.collapsiblepane.OrderSelectionListener): enables move up/down for the selected row.
package com.jidesoft.collapsiblepane;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OrderSelectionListener implements ListSelectionListener {
    final TabOrderDialog dialog;

    OrderSelectionListener(TabOrderDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        CollapsibleFlags pane = dialog.pane;
        int selected = pane.orderList.getSelectedIndex();
        int last = pane.orderList.getModel().getSize() - 1;
        if (pane.moveUpButton != null) {
            pane.moveUpButton.setEnabled(selected > 0);
        }
        if (pane.moveDownButton != null) {
            pane.moveDownButton.setEnabled(selected >= 0 && selected < last);
        }
    }
}
