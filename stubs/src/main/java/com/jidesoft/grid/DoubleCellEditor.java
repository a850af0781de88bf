// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as DoubleCellEditor for char[]: a password field editing the characters.
package com.jidesoft.grid;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DoubleCellEditor extends TextFieldCellEditor {
    public DoubleCellEditor() {
        super(char[].class);
    }

    @Override
    protected JTextField createTextField() {
        return new JPasswordField();
    }

    @Override
    public Object getCellEditorValue() {
        return ((JPasswordField) editorField).getPassword();
    }

    @Override
    public void setEditorValue(Object object) {
        editorField.setText(object instanceof char[] ? new String((char[]) object) : object == null ? "" : object.toString());
    }
}
