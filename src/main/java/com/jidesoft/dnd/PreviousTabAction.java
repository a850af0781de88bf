/*
 * Swing action, labeled with the given name, that asks the tab pane to select its previous tab.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousTabAction extends AbstractAction {
    final DraggableTabPane pane;

    PreviousTabAction(DraggableTabPane pane, String name) {
        super(name);
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.selectPreviousTab();
    }
}
