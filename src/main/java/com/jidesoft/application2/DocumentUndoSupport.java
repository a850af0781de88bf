/*
 * Adapts a Swing text Document to UndoableDocument by passing listener registration straight to
 * the document; postUndoableEdit does nothing with the edit it receives.
 */
package com.jidesoft.application2;

import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoableEdit;

class DocumentUndoSupport implements UndoableDocument
{
    private Document document;
    public DocumentUndoSupport(Document document)
    {
        this.document = document;
    }
    public void addUndoableEditListener(UndoableEditListener listener)
    {
        // Removing first keeps a listener from being registered twice when it is added again.
        document.removeUndoableEditListener(listener);
        document.addUndoableEditListener(listener);
    }
    public void removeUndoableEditListener(UndoableEditListener listener)
    {
        document.removeUndoableEditListener(listener);
    }
    public void postUndoableEdit(Object source, UndoableEdit edit)
    {
    }
}
