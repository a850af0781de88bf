package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the next page action
 */
class NextPageAltListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new NextPageAltListener
     */
    NextPageAltListener(DraggableTabPane tabPane, String key, int pageIndex) {
        this.owner = tabPane;
        this.key = key;
        this.index = pageIndex;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // This is the same as NextPageListener except that the third argument is 1. index + 1 is
        // not range-checked here.
        owner.navigatePage(key, index + 1, 1);
    }

}
