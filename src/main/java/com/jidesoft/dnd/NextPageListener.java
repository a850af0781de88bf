package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the next page action
 */
class NextPageListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new NextPageListener
     */
    NextPageListener(DraggableTabPane tabPane, String key, int pageIndex) {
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
        // Asks for the page after the stored index with a third argument of 0. navigatePage has to
        // handle an index + 1 that is out of range.
        owner.navigatePage(key, index + 1, 0);
    }

}
