package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to document hide actions
 */
class DocumentHideListener implements ActionListener {

    final String key;

    final DraggableTabPane owner;

    /**
     * Creates new DocumentHideListener
     */
    DocumentHideListener(DraggableTabPane tabPane, String k) {
        this.owner = tabPane;
        this.key = k;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // This always hides the document with the stored key and never makes it visible.
        owner.setDocumentVisible(key, false);
    }

}
