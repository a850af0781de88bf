// Stand-in for JIDE Grids' com.jidesoft.grid.CalculatedColumn: one column of a CalculatedTableModel, whose values are worked out from a table model's row.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public abstract class CalculatedColumn implements ColumnMetaData {
    private TableModel tableModel;
    private String columnName;

    protected CalculatedColumn(TableModel tableModel, String columnName) {
        this.tableModel = tableModel;
        this.columnName = columnName;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Object getColumnIdentifier() {
        return getColumnName();
    }

    /** The model columns this column's values are worked out from. */
    public int[] getDependingColumns() {
        return new int[0];
    }

    public abstract Class getColumnClass();

    /** The value of this column in a row of the table model. */
    public abstract Object getValueAt(int rowIndex);

    public boolean isCellEditable(int rowIndex) {
        return false;
    }

    public void setValueAt(Object value, int rowIndex) {
    }

    /** A column that just shows one column of the table model. */
    public static class SingleColumn extends CalculatedColumn {
        private final int column;

        public SingleColumn(TableModel tableModel, int column) {
            super(tableModel, tableModel.getColumnName(column));
            this.column = column;
        }

        public int getColumnIndex() {
            return column;
        }

        @Override
        public int[] getDependingColumns() {
            return new int[]{column};
        }

        @Override
        public String getColumnName() {
            return getTableModel().getColumnName(column);
        }

        public Class getColumnClass() {
            return getTableModel().getColumnClass(column);
        }

        public Object getValueAt(int rowIndex) {
            return getTableModel().getValueAt(rowIndex, column);
        }

        @Override
        public boolean isCellEditable(int rowIndex) {
            return getTableModel().isCellEditable(rowIndex, column);
        }

        @Override
        public void setValueAt(Object value, int rowIndex) {
            getTableModel().setValueAt(value, rowIndex, column);
        }
    }
}
