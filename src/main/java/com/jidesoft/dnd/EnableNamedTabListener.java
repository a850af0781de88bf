/*
 * Action listener that enables the tab with the stored name on the stored pane whenever it fires.
 * The name is fixed when the listener is built.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableNamedTabListener implements ActionListener {
    final DraggableTabPane pane;
    final String name;

    EnableNamedTabListener(DraggableTabPane pane, String name) {
        this.pane = pane;
        this.name = name;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.enableNamedTab(this.name);
    }
}
