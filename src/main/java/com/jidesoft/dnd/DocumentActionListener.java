package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to document actions
 */
class DocumentActionListener implements ActionListener {

    final String key;

    final DraggableTabPane owner;

    /**
     * Creates new DocumentActionListener
     */
    DocumentActionListener(DraggableTabPane tabPane, String documentKey) {
        this.owner = tabPane;
        this.key = documentKey;
    }

    /**
     * Is fired each time the action is performed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // The event is ignored, and the action always targets the document key given at
        // construction.
        owner.handleDocumentAction(key);
    }

}
