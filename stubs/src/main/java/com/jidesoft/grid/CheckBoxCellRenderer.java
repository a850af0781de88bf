// Stand-in for JIDE Grids' CheckBoxCellRenderer: shows a value as a check box, ticked for Boolean.TRUE or the text "true".
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
    public static final EditorContext CHECK_BOX_TYPE = new EditorContext("CheckBox");
    public static final EditorContext CHECK_BOX_NO_BORDER_TYPE = new EditorContext("CheckBoxNoBorder");

    private boolean cellBorderVisible = true;

    public CheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    /** Whether the table's focus border is drawn around the check box. */
    public void setCellBorderVisible(boolean cellBorderVisible) {
        this.cellBorderVisible = cellBorderVisible;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value) || (value != null && "true".equalsIgnoreCase(value.toString())));
        if (cellBorderVisible) {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        } else {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, false, row, column);
            setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        }
        return this;
    }
}
