/*
 * Forwards posted undoable edits to registered listeners through a Swing UndoableEditSupport.
 */
package com.jidesoft.application2;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Simple implementation of <code>UndoableDocument</code>.
 */
public class UndoableEditBroadcaster implements UndoableDocument {
    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    public void addUndoableEditListener(UndoableEditListener listener) {
        // Removing first means a listener added twice is still notified once per edit.
        undoSupport.removeUndoableEditListener(listener);
        undoSupport.addUndoableEditListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoSupport.removeUndoableEditListener(listener);
    }

    /**
     * The source argument is ignored; only the edit reaches the listeners.
     */
    public void postUndoableEdit(Object source, UndoableEdit edit) {
        undoSupport.postEdit(edit);
    }
}
