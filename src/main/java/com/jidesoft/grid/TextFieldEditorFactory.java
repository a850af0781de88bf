/*
 * Builds a new DefaultCellEditor around a new non-opaque JTextField on each call;
 * CellEditorManager holds one instance as its default factory.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Default CellEditorFactory.
 */
final class TextFieldEditorFactory implements CellEditorFactory {
    public CellEditor create() {
        JTextField textField = new JTextField();
        textField.setOpaque(false);
        return new DefaultCellEditor(textField);
    }
}
