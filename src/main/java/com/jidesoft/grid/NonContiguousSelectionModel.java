/*
 * Makes table search step through single cells instead of rows when the component is a JideTable
 * in non-contiguous cell selection mode, and otherwise uses the superclass's behaviour. Cells are
 * numbered row by row as row * columnCount + column, and the overrides convert between that flat
 * index and a row and column.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

import com.jidesoft.swing.TableSearchable;

/**
 * NonContiguousSelectionModel is a searchable for tables that treats every cell as an element
 * when the table uses non-contiguous cell selection.
 */
public class NonContiguousSelectionModel extends TableSearchable {
    public NonContiguousSelectionModel(JTable component) {
        super(component);
    }

    protected boolean isNonContiguousCellSelection() {
        return _component instanceof JideTable && ((JideTable) _component).isNonContiguousCellSelection();
    }

    @Override
    protected void setSelectedIndex(int index, boolean value) {
        if (isNonContiguousCellSelection()) {
            // Index 12 in a 5-column table selects row 2, column 2; an index of -1, or a table
            // with no columns, is ignored.
            if (index != -1) {
                JideTable table = (JideTable) _component;
                int column = table.getColumnCount();
                if (column != 0) {
                    addTableSelection(table, index / column, index % column, value);
                }
            }
        }
        else {
            super.setSelectedIndex(index, value);
        }
    }

    @Override
    protected int getSelectedIndex() {
        if (isNonContiguousCellSelection()) {
            JideTable table = (JideTable) _component;
            // Row 2, column 3 of a 5-column table gives 2 * 5 + 3 = 13.
            return table.getSelectedRow() * table.getColumnCount() + table.getSelectedColumn();
        } else {
            return super.getSelectedIndex();
        }
    }

    @Override
    protected Object getElementAt(int index) {
        if (isNonContiguousCellSelection()) {
            if (index >= 0) {
                JTable table = (JTable) _component;
                int columnCount = table.getColumnCount();
                // With no columns, the integer division would throw, so null is returned instead.
                if (columnCount == 0) {
                    return null;
                }
                else {
                    return getValueAt(table, index / columnCount, index % table.getColumnCount());
                }
            }
            return null;
        }
        else {
            return super.getElementAt(index);
        }
    }

    @Override
    protected int getElementCount() {
        if (isNonContiguousCellSelection()) {
            JTable table = (JTable) _component;
            // Every cell counts, so 4 rows by 5 columns gives 20 elements.
            return table.getColumnCount() * table.getRowCount();
        } else {
            return super.getElementCount();
        }
    }
}
