package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.TristateCheckBox;

/**
 * One instance renders every cell. It shares the editor's context so both are picked for the same
 * cells.
 */
public class TristateCheckBoxCellRenderer extends TristateCheckBox implements TableCellRenderer {
    public final static EditorContext editorContext = TristateCheckBoxCellEditor.editorContext;

    /**
     * Constructor to create the instance of renderer
     */
    public TristateCheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    /**
     * Overriden method.
     *
     * @param table      the table to use
     * @param value      the cell's value
     * @param isSelected Is the cell selected?
     * @param row        row index
     * @param column     column index
     * @return component to be rendered.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        // Cells that cannot be edited are painted disabled.
        setEnabled(table.isCellEditable(row, column));

        // A null or non-Integer value is painted as state 0, like an unknown integer,
        // because this component is reused for all cells.
        if (value instanceof Integer) {
            setCheckState(value);
        }
        else {
            setState(0);
        }
        setBorderPainted(true);
        setOpaque(true);
        return this;
    }

    /**
     * Converts an integer value to a check box state (0, 1 or 2). Values that are not an Integer are ignored, unknown
     * integers set state 0.
     *
     * @param value - The value integer
     */

    public void setCheckState(Object value) {
        // Values 0, 1 and 2 map to the same states. Any other Integer becomes state 0.
        if (! (value instanceof Integer)) {
            return;
        }
        if ((Integer) value == 0) {
            setState(0);
        }
        else if ((Integer) value == 1) {
            setState(1);
        }
        else if ((Integer) value == 2) {
            setState(2);
        }
        else {
            setState(0);
        }
    }
}
