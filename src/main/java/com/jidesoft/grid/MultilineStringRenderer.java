package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.combobox.StringComboBox;

/**
 * A table cell renderer for multiline strings. It shows the value in a combo box without a button.
 */

public class MultilineStringRenderer extends StringComboBox implements TableCellRenderer {
    /**
     * The editor context to be used with this multiline string renderer component.
     */
    public static final EditorContext MULTILINE_STRING_TYPE = new EditorContext("MultilineString");

    public MultilineStringRenderer() {
        // No border and no button, so the cell looks like plain text rather than a combo box.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setButtonVisible(false);
        // Marks this combo box as a table cell renderer through a client property.
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        installColorFontAndBorder(table, isSelected, hasFocus, row, column);
        setSelectedItem(value, false);
        return this;
    }
}
