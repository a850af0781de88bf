package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the next tab action
 */
class NextTabListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new NextTabListener
     */
    NextTabListener(DraggableTabPane tabPane, String documentKey, int tabIndex) {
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
        // Asks for the tab after the stored index with a third argument of 0. navigateTab has to
        // handle an index + 1 that is out of range.
        owner.navigateTab(key, index + 1, 0);
    }

}
