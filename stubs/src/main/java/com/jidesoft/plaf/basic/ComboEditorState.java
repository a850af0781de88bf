// Stand-in for the JIDE combo editor wrapper (com.jidesoft.plaf.basic.ComboEditorState): forwards to the look-and-feel editor and
// records whether the text was edited since the value was last set.
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.jidesoft.combobox.ComboBoxBase;

public class ComboEditorState implements ComboBoxEditor {
    protected final ComboBoxEditor delegate;
    protected final ComboBoxBase comboBox;
    /** Set by any edit of the editor's document, cleared by setItem. */
    boolean dirty;
    final DocumentListener documentListener;

    public ComboEditorState(ComboBoxEditor delegate, ComboBoxBase comboBox) {
        this.delegate = delegate;
        this.comboBox = comboBox;
        documentListener = new DirtyDocumentListener(this);
        Component editor = delegate.getEditorComponent();
        if (editor instanceof JTextComponent) {
            ((JTextComponent) editor).getDocument().addDocumentListener(documentListener);
            editor.addPropertyChangeListener("document", new DocumentSwapListener(this));
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public Component getEditorComponent() {
        return delegate.getEditorComponent();
    }

    public void setItem(Object item) {
        delegate.setItem(item);
        dirty = false;
    }

    public Object getItem() {
        return delegate.getItem();
    }

    public void selectAll() {
        delegate.selectAll();
    }

    public void addActionListener(ActionListener l) {
        delegate.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        delegate.removeActionListener(l);
    }
}
