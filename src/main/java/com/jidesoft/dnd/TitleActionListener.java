package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to document title actions
 */
class TitleActionListener implements ActionListener {

    final String key;

    final DraggableTabPane owner;

    /**
     * Creates new TitleActionListener
     */
    TitleActionListener(DraggableTabPane tabPane, String documentKey) {
        this.owner = tabPane;
        this.key = documentKey;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event object
     */
    public void actionPerformed(ActionEvent e) {
        // The event is ignored. The document key is fixed at construction, so every firing acts on
        // that one document.
        owner.handleTitleAction(key);
    }

}
