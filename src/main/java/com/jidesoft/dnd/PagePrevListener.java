package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to click events on the previous page action
 */
class PagePrevListener implements ActionListener {

    final String key;

    final int index;

    final DraggableTabPane owner;

    /**
     * Creates new PagePrevListener
     */
    PagePrevListener(DraggableTabPane tabPane, String Key, int page) {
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
        // Shows the page before the stored one. From page 0 this passes -1, and showPage has to
        // handle it.
        owner.showPage(key, index - 1);
    }

}
