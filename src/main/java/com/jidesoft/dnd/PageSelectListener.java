package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to page selection actions
 */
class PageSelectListener implements ActionListener {

    final String key;

    /**
     * Holds the index of the page to be displayed
     */
    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new PageSelectListener
     */
    PageSelectListener(DraggableTabPane tabPane, String Key, int page) {
        this.owner = tabPane;
        this.key = Key;
        this.index = page;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // Unlike the next and previous listeners, this passes the stored page unchanged, so the
        // target page is fixed when the listener is created.
        owner.showPage(key, index);
    }

}
