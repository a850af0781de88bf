package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the next page action
 */
class PageNextListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new PageNextListener
     */
    PageNextListener(DraggableTabPane tabPane, String key, int pageIndex) {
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
        // Shows the page after the stored one. From the last page, index + 1 is past the end, and
        // showPage has to handle it.
        owner.showPage(key, index + 1);
    }

}
