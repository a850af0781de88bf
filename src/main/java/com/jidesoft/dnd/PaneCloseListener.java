/*
 * Action listener that closes the whole tab pane whenever it fires.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaneCloseListener implements ActionListener {
    final DraggableTabPane pane;

    PaneCloseListener(DraggableTabPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.close();
    }
}
