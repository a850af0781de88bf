/*
 * Keeps the editor state's document listener attached as the watched document is replaced: it
 * detaches the listener from the old Document and attaches it to the new one.
 */
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

class DocumentSwapListener implements PropertyChangeListener {
    final ComboEditorState state;

    DocumentSwapListener(ComboEditorState editorState) {
        this.state = editorState;
    }

    public void propertyChange(PropertyChangeEvent e) {
        boolean skip = TableHeaderDelegate.skipGuards;
        boolean isDocument = e.getOldValue() instanceof Document;
        // With guards on, the old document is detached first, and the test then switches to the
        // new value.
        if (!skip) {
            if (isDocument)
                ((Document) e.getOldValue()).removeDocumentListener(this.state.documentListener);
            isDocument = e.getNewValue() instanceof Document;
        }
        // A new value that is not a Document, such as null, leaves nothing to attach.
        if (!isDocument)
            return;
        // remove before adding so the listener is registered only once
        ((Document) e.getNewValue()).removeDocumentListener(this.state.documentListener);
        ((Document) e.getNewValue()).addDocumentListener(this.state.documentListener);
    }
}
