/*
 * Keeps a ComboBoxTextEditor listening to its text field's current document. When the field's
 * document property changes, the editor is added as a DocumentListener on the new document and
 * removed from the old one, so it goes on marking text changes after the document is replaced. A
 * side whose value is not a Document, such as null, is skipped.
 */
package com.jidesoft.combobox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

class DocumentSwapListener implements PropertyChangeListener {
    final ComboBoxBase comboBox;
    final ComboBoxTextEditor editor;

    DocumentSwapListener(final ComboBoxTextEditor editor, ComboBoxBase comboBox) {
        super();
        this.editor = editor;
        this.comboBox = comboBox;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof Document) {
            Document newDoc = (Document) evt.getNewValue();
            newDoc.addDocumentListener(editor);
        }
        if (!(evt.getOldValue() instanceof Document)) {
            return;
        }
        Document oldDoc = (Document) evt.getOldValue();
        oldDoc.removeDocumentListener(editor);
    }
}
