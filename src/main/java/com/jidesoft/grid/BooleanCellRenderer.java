package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The default boolean cell renderer. It shows the cell value as a JCheckBox, which is enabled only if the cell is
 * editable.
 */
public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {
    /**
     * The check box is centered, not focusable, and starts with the border used for cells without
     * focus.
     */
    public BooleanCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Colors, font and border are installed first; the enabled and selected states below then
        // reflect this cell.
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        setEnabled(table.isCellEditable(row, column));
        // Only Boolean.TRUE checks the box; null or any other value shows unchecked.
        setSelected(value != null && Boolean.TRUE.equals(value));
        // A JCheckBox does not paint its border by default, so without this the installed cell
        // border would not show.
        setBorderPainted(true);
        setOpaque(true);
        return this;
    }

    /**
     * EditorContext for BooleanCellRenderer. It is the same editor context as the one of BooleanCheckBoxEditor.
     */
    public static final EditorContext defaultEditorContext = BooleanCheckBoxEditor.checkBoxKey;
}
