/*
 * Action listener that selects the tab with the stored name on the pane whenever it fires. The
 * name is fixed at construction.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNamedTabListener implements ActionListener {
    final DraggableTabPane pane;
    final String name;

    SelectNamedTabListener(DraggableTabPane pane, String name) {
        this.pane = pane;
        this.name = name;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.selectNamedTab(this.name);
    }
}
