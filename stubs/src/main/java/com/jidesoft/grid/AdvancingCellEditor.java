// Stand-in for JIDE's closed text cell editor of a grid table (not served by any registry): edits a cell as text, turns the text into the column's class, and stops on Enter.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AdvancingCellEditor extends DefaultCellEditor {
    private final Class type;

    public AdvancingCellEditor(JTable table, Class type) {
        super(new JTextField());
        this.type = type;
    }

    public Object getCellEditorValue() {
        Object text = super.getCellEditorValue();
        if (type == null || type == String.class || !(text instanceof String)) {
            return text;
        }
        return ObjectConverterManager.fromString((String) text, type);
    }
}
