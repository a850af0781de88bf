// Stand-in for the JIDE base of table models that wrap another one (com.jidesoft.grid.DefaultTableModelWrapper), which no registry serves: passes cells through and turns the wrapped model's events into its own through overridable hooks.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Forwards cells, contexts and spans to the wrapped model; row -1 gives null or false. Events from
 * the wrapped model go through overridable hooks that fire this model's own events. In JIDE Grids,
 * TableModelWrapper is an interface and a separate class implements it; this stub is itself the
 * concrete wrapper.
 */
public class TableModelWrapper extends AbstractTableModel implements ActualModelSource, ContextSensitiveTableModel, CellSpanModel, TableModelListener {
    private TableModel model;

    protected TableModelWrapper() {
    }

    public TableModelWrapper(TableModel model) {
        setActualModel(model);
    }

    public TableModel getActualModel() {
        return model;
    }

    public void setActualModel(TableModel model) {
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addTableModelListener(this);
        }
        reset();
        fireStructureChangedInternal();
    }

    /** Brings the wrapper's own state up to date with the whole wrapped model. */
    void reset() {
    }

    public int getRowCount() {
        return model == null ? 0 : model.getRowCount();
    }

    public int getColumnCount() {
        return model == null ? 0 : model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return row < 0 ? null : model.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (row >= 0) {
            model.setValueAt(value, row, column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return row >= 0 && model.isCellEditable(row, column);
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        return model instanceof ContextSensitiveTableModel && row >= 0 ? ((ContextSensitiveTableModel) model).getConverterContextAt(row, column) : null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return model instanceof ContextSensitiveTableModel && row >= 0 ? ((ContextSensitiveTableModel) model).getEditorContextAt(row, column) : null;
    }

    public Class getCellClassAt(int row, int column) {
        if (model instanceof ContextSensitiveTableModel && row >= 0) {
            Class c = ((ContextSensitiveTableModel) model).getCellClassAt(row, column);
            if (c != null) {
                return c;
            }
        }
        return getColumnClass(column);
    }

    public CellSpan getCellSpanAt(int row, int column) {
        return model instanceof CellSpanModel && row >= 0 ? ((CellSpanModel) model).getCellSpanAt(row, column) : null;
    }

    public boolean isCellSpanOn() {
        return model instanceof CellSpanModel && ((CellSpanModel) model).isCellSpanOn();
    }

    /** The column of the wrapped model that shows the cell. */
    public int getModelColumn(int row, int column) {
        return column;
    }

    /** The number of rows shown, worked out again. */
    protected int getActualRowCount() {
        return resetInverseIndexes(false);
    }

    /** Drops cached reverse row mappings; returns the number of rows shown. */
    int resetInverseIndexes(boolean rebuild) {
        return getRowCount();
    }

    /** Called when the wrapped model gained (positive) or lost rows. */
    protected void clearInverseIndexes(int diffCount) {
    }

    protected CompoundTableModelEvent createCompoundEvent() {
        return new CompoundTableModelEvent(this);
    }

    public void tableChanged(TableModelEvent e) {
        if (e instanceof CompoundTableModelEvent) {
            reset();
            translateEvent((CompoundTableModelEvent) e);
            return;
        }
        int first = e.getFirstRow();
        int last = e.getLastRow();
        if (first == TableModelEvent.HEADER_ROW) {
            reset();
            structureChanged();
            return;
        }
        if (e.getType() == TableModelEvent.UPDATE && last == Integer.MAX_VALUE) {
            reset();
            dataChanged();
            return;
        }
        switch (e.getType()) {
            case TableModelEvent.INSERT:
                clearInverseIndexes(last - first + 1);
                reset();
                rowsInserted(first, last);
                break;
            case TableModelEvent.DELETE:
                clearInverseIndexes(first - last - 1);
                reset();
                rowsRemoved(first, last);
                break;
            default:
                if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                    rowsChanged(first, last);
                } else {
                    cellsChanged(e.getColumn(), first, last);
                }
        }
    }

    /** Re-sends the parts of a compound event of the wrapped model as this model's events. */
    protected void translateEvent(CompoundTableModelEvent event) {
        TableModelEvent[] parts = event.getEvents();
        if (parts == null || parts.length == 0) {
            fireTableChangedInternal();
            return;
        }
        CompoundTableModelEvent translated = createCompoundEvent();
        for (TableModelEvent part : parts) {
            translated.addEvent(new TableModelEvent(this, part.getFirstRow(), part.getLastRow(), part.getColumn(), part.getType()));
        }
        CompoundTableModelEvent.fireCompressed(this, translated);
    }

    protected void rowsInserted(int firstRow, int lastRow) {
        if (firstRow >= 0 && lastRow >= 0) {
            fireTableRowsInserted(firstRow, lastRow);
        } else {
            fireTableChangedInternal();
        }
    }

    protected void rowsRemoved(int firstRow, int lastRow) {
        rowsDeleted(firstRow, lastRow);
    }

    protected void rowsDeleted(int firstRow, int lastRow) {
        if (firstRow >= 0 && lastRow >= 0) {
            fireTableRowsDeleted(firstRow, lastRow);
        } else {
            fireTableChangedInternal();
        }
    }

    protected void rowsChanged(int firstRow, int lastRow) {
        rowsUpdated(firstRow, lastRow);
    }

    protected void rowsUpdated(int firstRow, int lastRow) {
        if (firstRow >= 0 && lastRow >= 0) {
            fireTableRowsUpdated(firstRow, lastRow);
        } else {
            fireTableChangedInternal();
        }
    }

    protected void cellsChanged(int column, int firstRow, int lastRow) {
        cellsUpdated(column, firstRow, lastRow);
    }

    protected void cellsUpdated(int column, int firstRow, int lastRow) {
        if (firstRow >= 0 && lastRow >= 0) {
            fireTableChanged(new TableModelEvent(this, firstRow, lastRow, column));
        } else {
            fireTableChangedInternal();
        }
    }

    protected void dataChanged() {
        fireTableChangedInternal();
    }

    protected void structureChanged() {
        fireStructureChangedInternal();
    }

    protected void fireTableChangedInternal() {
        fireTableDataChanged();
    }

    protected void fireStructureChangedInternal() {
        fireTableStructureChanged();
    }
}
