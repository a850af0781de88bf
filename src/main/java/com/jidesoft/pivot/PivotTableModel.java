package com.jidesoft.pivot;

import com.jidesoft.grid.ColumnIdentifierProvider;
import com.jidesoft.grid.DefaultFilterableTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.ModelUtils;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Pivot data source with two layers of models: a sorted model wrapped around the original table model and a wrapped
 * model wrapped around the sorted model.
 */
public class PivotTableModel implements PivotTableModelInterface {

    /**
     * The original table model.
     */
    protected TableModel tableModel;

    /**
     * The model wrapped around the table model.
     */
    protected FilterableTableModel sortedModel;

    /**
     * The model wrapped around the sorted model.
     */
    protected FilterableTableModel wrappedModel;

    /**
     * Creates a PivotTableModel for the given table model.
     */
    public PivotTableModel(TableModel tableModel) {
        setTableModel(tableModel);
    }

    /**
     * Both wrapper layers are rebuilt on every call, and the old wrappers are discarded.
     */
    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        sortedModel = createSortableModel(this.tableModel);
        wrappedModel = createSortableModel(sortedModel);
    }

    /**
     * Creates the model wrapped around the given table model.
     *
     * @param tableModel the table model to wrap
     * @return the created model.
     */
    protected FilterableTableModel createSortableModel(TableModel tableModel) {
        // setTableModel uses this for both layers, so an override changes the sorted layer and the
        // outer layer alike.
        return new DefaultFilterableTableModel(tableModel);
    }

    public TableModel getWrappedModel() {
        return wrappedModel;
    }

    /**
     * Field metadata comes from the original model, while row count and values come from the outer
     * layer.
     */
    public int getFieldCount() {
        return tableModel.getColumnCount();
    }

    public String getFieldName(int column) {
        if ((0 | PivotField.mode) == 0) {
            // For bZ models the field name is the column identifier's string form.
            // getFieldDescription always uses the column name, so the two may differ.
            if (tableModel instanceof ColumnIdentifierProvider) {
                return ((ColumnIdentifierProvider) tableModel).getColumnIdentifier(column).toString();
            }
        }
        return tableModel.getColumnName(column);
    }

    public String getFieldDescription(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getFieldClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public int getRowCount() {
        return wrappedModel.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return wrappedModel.getValueAt(row, column);
    }

    protected void collectValues(Set set, int column, int modelRow, int sortedModelRow, boolean ignoreTotalRow, boolean includeNull) {
        // With ignoreTotalRow set, the value is read straight from the original model at modelRow.
        // Otherwise it comes from the sorted layer, and rows without a sorted counterpart (-1) add
        // nothing. Null becomes the "NULL_VALUE" marker only when includeNull is set.
        if (ignoreTotalRow) {
            Object fromOriginal = tableModel.getValueAt(modelRow, column);
            if (fromOriginal != null) {
                set.add(fromOriginal);
            }
            else if (includeNull) {
                set.add("NULL_VALUE");
            }
            return;
        }
        if (sortedModelRow != -1) { // -1 means there is no sorted row
            Object fromSort = sortedModel.getValueAt(sortedModelRow, column);
            if (fromSort != null) {
                set.add(fromSort);
            }
            else if (includeNull) {
                set.add("NULL_VALUE");
            }
        }
    }

    public Set getNodeKeys(int column, boolean ascending, boolean includeNull) {
        // Collect all values and ignore the duplicates
        Set valueList = new HashSet();
        // With sorting enabled, each original row maps to its sorted row. The result is -1 when
        // the sorted layer is not a DefaultFilterableTableModel, and the row is then skipped. Without sorting, indices are
        // used as they are.
        boolean sortingEnabled = sortedModel.isFiltersApplied();
        int rowCount = tableModel.getRowCount();

        for (int row = 0;
             row < rowCount; row++) {
            if (sortingEnabled) {
                int sortedRow = sortedModel instanceof DefaultFilterableTableModel ? ((DefaultFilterableTableModel) sortedModel).getViewRowIndex(row) : -1;
                collectValues(valueList, column, row, sortedRow, ascending, includeNull);
            }
            else {
                collectValues(valueList, column, row, row, ascending, includeNull);
            }
        }
        return valueList;
    }

    public boolean isEmpty() {
        return (sortedModel.getFilters().size() == 0) && (wrappedModel.getFilters().size() == 0);
    }

    /**
     * Both layers are reset first, then sorting is switched off. enableSorting turns it back on.
     */
    public void reload() {
        sortedModel.clearFilters();
        wrappedModel.clearFilters();
        sortedModel.setFiltersApplied(false);
        wrappedModel.setFiltersApplied(false);
    }

    public void enableSorting() {
        sortedModel.setFiltersApplied(true);
        wrappedModel.setFiltersApplied(true);
    }

    /**
     * Only re-enables sorting on both layers.
     */
    public void setIndexMapping(int[] rowIndexToModelIndex, int[] modelIndexToRowIndex, int[] sourceRowToTargetRow, int[] targetRowToSourceRow) {

        enableSorting();
    }

    /**
     * Both layers get the same position call before anything is inserted. With showAggregate the
     * row goes to the sorted layer only, otherwise to the outer layer. Null values insert nothing.
     */
    public void insertRows(Object[] values, int rowToReplace, boolean showAggregate) {
        sortedModel.removeAllFilters(rowToReplace);
        wrappedModel.removeAllFilters(rowToReplace);
        if (values != null) {
            if (showAggregate) {
                sortedModel.addFilter(rowToReplace, new com.jidesoft.grid.ValuesFilter(values));
                if ((0 | PivotField.mode) == 0) {
                    return;
                }
            }
            wrappedModel.addFilter(rowToReplace, new com.jidesoft.grid.ValuesFilter(values));
        }
    }

    /**
     * Same layer rule as insertRows, with the values wrapped for update.
     */
    public void updateRows(Object[] values, int rowToReplace, boolean showAggregate) {
        sortedModel.removeAllFilters(rowToReplace);
        wrappedModel.removeAllFilters(rowToReplace);
        if (values != null) {
            if (showAggregate) {
                sortedModel.addFilter(rowToReplace, new com.jidesoft.filter.NotFilter(new com.jidesoft.grid.ValuesFilter(values)));
                if ((0 | PivotField.mode) == 0) {
                    return;
                }
            }
            wrappedModel.addFilter(rowToReplace, new com.jidesoft.filter.NotFilter(new com.jidesoft.grid.ValuesFilter(values)));
        }
    }

    /**
     * Same layer rule as insertRows, using the given filter directly.
     */
    public void loadData(com.jidesoft.filter.Filter filter, int rowToInsert, boolean showAggregate) {
        sortedModel.removeAllFilters(rowToInsert);
        wrappedModel.removeAllFilters(rowToInsert);
        if (filter != null) {
            if (showAggregate) {
                sortedModel.addFilter(rowToInsert, filter);
                if ((0 | PivotField.mode) == 0) {
                    return;
                }
            }
            wrappedModel.addFilter(rowToInsert, filter);
        }
    }

    public int getGroupStart(int rowIndex) {
        if ((0 | PivotField.mode) == 0) {
            // When the outer layer has a filter, its filters-applied flag decides the mapping. Otherwise
            // the row maps back to the original model only if the sorted layer's has-filter and filters-applied
            // flag both hold; if not, the index is returned as is.
            if (wrappedModel.hasFilter()) {
                return wrappedModel.isFiltersApplied() ? ModelUtils.getRowAt(wrappedModel, tableModel, rowIndex) : (sortedModel.hasFilter() && sortedModel.isFiltersApplied() ? ModelUtils.getRowAt(wrappedModel, tableModel, rowIndex) : rowIndex);
            }
        }
        return sortedModel.hasFilter() && sortedModel.isFiltersApplied() ? ModelUtils.getRowAt(wrappedModel, tableModel, rowIndex) : rowIndex;
    }

    public int getGroupEnd(int rowIndex) {
        return ModelUtils.getActualRowAt(wrappedModel, rowIndex, tableModel);
    }

    public void addTableModelListener(TableModelListener l) {
        if ((0 | PivotField.mode) == 0) {
            // AbstractTableModel notifies the last-added listener first. Removing the existing
            // listeners and re-adding them after l therefore changes where l runs in that order.
            if (tableModel instanceof AbstractTableModel) {
                TableModelListener[] listeners = ((AbstractTableModel) tableModel).getTableModelListeners();
                for (int i = 0;
                     i < listeners.length; i++) {
                    TableModelListener listener = listeners[i];
                    tableModel.removeTableModelListener(listener);
                }
                tableModel.addTableModelListener(l);
                for (int i = 0;
                     i < listeners.length; i++) {
                    TableModelListener listener = listeners[i];
                    tableModel.addTableModelListener(listener);
                }
                return;
            }
        }
        tableModel.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        tableModel.removeTableModelListener(l);
        tableModel.removeTableModelListener(l);
    }
}
