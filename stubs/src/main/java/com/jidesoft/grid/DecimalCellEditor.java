// Stand-in for JIDE Grids' decimal cell editor: edits a number as text, read exactly as a BigDecimal and handed back as the editor's type.
package com.jidesoft.grid;

import java.math.BigDecimal;

public class DecimalCellEditor extends TextFieldCellEditor {
    public DecimalCellEditor() {
        this(Number.class);
    }

    public DecimalCellEditor(Class type) {
        super(type);
    }

    /** The text as a number of the editor's type; text that is not a number gives null. */
    @Override
    public Object getCellEditorValue() {
        String text = editorField.getText().trim();
        if (text.length() == 0) {
            return null;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return super.getCellEditorValue();
        }
        Class type = getType();
        if (type == BigDecimal.class) {
            return value;
        }
        if (type == Integer.class || type == int.class) {
            return value.intValue();
        }
        if (type == Long.class || type == long.class) {
            return value.longValue();
        }
        if (type == Float.class || type == float.class) {
            return value.floatValue();
        }
        return value.doubleValue();
    }
}
