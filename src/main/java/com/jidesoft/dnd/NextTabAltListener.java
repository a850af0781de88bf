package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the next tab action
 */
class NextTabAltListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new NextTabAltListener
     */
    NextTabAltListener(DraggableTabPane tabPane, String documentKey, int tabIndex) {
        this.owner = tabPane;
        this.key = documentKey;
        this.index = tabIndex;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // This is the same as NextTabListener except that the third argument is 1. index + 1 is
        // not range-checked here.
        owner.navigateTab(key, index + 1, 1);
    }

}
