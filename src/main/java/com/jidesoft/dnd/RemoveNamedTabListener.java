/*
 * Action listener that removes the tab with the stored name from the pane whenever it fires. The
 * name is fixed at construction.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveNamedTabListener implements ActionListener {
    final String name;
    final DraggableTabPane pane;

    RemoveNamedTabListener(DraggableTabPane pane, String name) {
        this.pane = pane;
        this.name = name;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.removeNamedTab(this.name);
    }
}
