package com.jidesoft.plaf.basic;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks the shared editor state dirty on any document change, whether an insert, a removal or an
 * attribute change; this listener never clears the flag.
 */
class DirtyDocumentListener implements DocumentListener {
    final ComboEditorState state;

    DirtyDocumentListener(ComboEditorState editorState) {
        this.state = editorState;
    }

    public void insertUpdate(DocumentEvent e) {
        this.state.dirty = true;
    }

    public void removeUpdate(DocumentEvent e) {
        this.state.dirty = true;
    }

    public void changedUpdate(DocumentEvent e) {
        this.state.dirty = true;
    }
}
