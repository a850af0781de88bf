package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * A column of a table model, named by the model and its column index. Two columns are equal when
 * they name the same column of the same model.
 */
public class Column {
    private final TableModel tableModel;
    private final int column;

    public Column(TableModel tableModel, int column) {
        this.tableModel = tableModel;
        this.column = column;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public int getColumn() {
        return column;
    }

    public String getName() {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass() {
        return tableModel.getColumnClass(column);
    }

    public Object getValueAt(int row) {
        return tableModel.getValueAt(row, column);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Column)) {
            return false;
        }
        final Column other = (Column) o;
        return column == other.column && (tableModel == null ? other.tableModel == null : tableModel.equals(other.tableModel));
    }

    @Override
    public int hashCode() {
        return 31 * (tableModel != null ? tableModel.hashCode() : 0) + column;
    }

    @Override
    public String toString() {
        return getName();
    }
}
