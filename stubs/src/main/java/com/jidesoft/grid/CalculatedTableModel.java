// Stand-in for JIDE Grids' com.jidesoft.grid.CalculatedTableModel: a table model made of calculated columns over another table model's rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CalculatedTableModel extends AbstractTableModel implements ActualModelSource {
    private final TableModel actualModel;
    private final List columns = new ArrayList();

    public CalculatedTableModel(TableModel tableModel) {
        this.actualModel = tableModel;
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                    fireTableStructureChanged();
                } else {
                    fireTableChanged(new TableModelEvent(CalculatedTableModel.this, e.getFirstRow(), e.getLastRow(),
                            TableModelEvent.ALL_COLUMNS, e.getType()));
                }
            }
        });
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    /** Adds a column for every column of the actual model. */
    public void addAllColumns() {
        for (int i = 0; i < actualModel.getColumnCount(); i++) {
            columns.add(new CalculatedColumn.SingleColumn(actualModel, i));
        }
    }

    public void addColumn(CalculatedColumn column) {
        columns.add(column);
    }

    public void removeColumn(CalculatedColumn column) {
        columns.remove(column);
    }

    public CalculatedColumn getCalculatedColumnAt(int columnIndex) {
        return (CalculatedColumn) columns.get(columnIndex);
    }

    public int getRowCount() {
        return actualModel.getRowCount();
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return getCalculatedColumnAt(column).getColumnName();
    }

    @Override
    public Class getColumnClass(int column) {
        return getCalculatedColumnAt(column).getColumnClass();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getCalculatedColumnAt(columnIndex).getValueAt(rowIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getCalculatedColumnAt(columnIndex).isCellEditable(rowIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        getCalculatedColumnAt(columnIndex).setValueAt(value, rowIndex);
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
