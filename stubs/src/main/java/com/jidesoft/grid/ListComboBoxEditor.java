// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as ListComboBoxEditor for Integer under IntegerEditorType.CONTEXT: an editable combo box whose text is read as an Integer.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;

public class ListComboBoxEditor extends ListComboBoxCellEditor {
    public ListComboBoxEditor() {
        super(new Object[0]);
        getComboBox().setEditable(true);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        getComboBox().getEditor().setItem(value);
        return c;
    }

    /** The typed text as an Integer; text that is not a whole number gives null. */
    @Override
    public Object getCellEditorValue() {
        Object item = getComboBox().getEditor().getItem();
        if (item instanceof Integer) {
            return item;
        }
        try {
            return item == null ? null : Integer.valueOf(item.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
