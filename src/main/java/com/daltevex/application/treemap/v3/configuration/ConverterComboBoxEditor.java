/*
 * Wraps another combo box editor so that its text field shows values as the ObjectConverter
 * formats them, and typed text is parsed back through the same converter; component, selection and
 * listener calls go straight to the wrapped editor.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

public class ConverterComboBoxEditor implements ComboBoxEditor {
    private final ComboBoxEditor editor;
    private final ObjectConverter converter;

    public ConverterComboBoxEditor(ComboBoxEditor editor, ObjectConverter converter) {
        this.editor = editor;
        this.converter = converter;
    }

    public Component getEditorComponent() {
        return editor.getEditorComponent();
    }

    public void setItem(Object anObject) {
        editor.setItem(anObject);
        // The wrapped editor sets its own text first, and this overwrites it with the converter's
        // form, or with an empty field for null; the editor component must be a JTextComponent.
        if (anObject != null) {
            ((JTextComponent) getEditorComponent()).setText(converter.toString(anObject, null));
        } else {
            ((JTextComponent) getEditorComponent()).setText("");
        }
    }

    public Object getItem() {
        String textValue = ((JTextComponent) getEditorComponent()).getText();
        return converter.fromString(textValue, null);
    }

    public void selectAll() {
        editor.selectAll();
    }

    public void addActionListener(ActionListener listener) {
        editor.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
        editor.removeActionListener(listener);
    }
}
