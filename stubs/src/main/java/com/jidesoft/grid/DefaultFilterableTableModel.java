// Stand-in for JIDE's closed filterable table model that the pivot table model creates (not served by any registry): hides the rows of the wrapped model whose value a filter of its column filters out.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public class DefaultFilterableTableModel extends AbstractTableModel implements FilterableTableModel, ActualModelSource, ViewMapping, TableModelListener {
    private final TableModel model;
    private final List filters = new ArrayList(); // of Object[]{Integer column, Filter}
    private boolean applied;
    private int[] viewToModel = new int[0];

    public DefaultFilterableTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        refilter();
    }

    public TableModel getActualModel() {
        return model;
    }

    public void addFilter(int column, Filter filter) {
        filters.add(new Object[]{column, filter});
    }

    public void removeAllFilters(int column) {
        for (int i = filters.size() - 1; i >= 0; i--) {
            if (((Integer) ((Object[]) filters.get(i))[0]) == column) {
                filters.remove(i);
            }
        }
    }

    public boolean hasFilter() {
        return !filters.isEmpty();
    }

    public boolean isFiltersApplied() {
        return applied;
    }

    public List getFilters() {
        List result = new ArrayList();
        for (Object f : filters) {
            result.add(((Object[]) f)[1]);
        }
        return result;
    }

    public void clearFilters() {
        filters.clear();
    }

    public void setFiltersApplied(boolean apply) {
        applied = apply;
        refilter();
        fireTableDataChanged();
    }

    /** The row of this model showing the row of the wrapped model, or -1 when it is filtered out. */
    public int getViewRowIndex(int actualRow) {
        return toViewRow(actualRow);
    }

    public int toModelRow(int viewRow) {
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
    }

    public int toViewRow(int modelRow) {
        for (int i = 0; i < viewToModel.length; i++) {
            if (viewToModel[i] == modelRow) {
                return i;
            }
        }
        return -1;
    }

    private void refilter() {
        int[] rows = new int[model.getRowCount()];
        int n = 0;
        for (int row = 0; row < rows.length; row++) {
            if (!applied || !filteredOut(row)) {
                rows[n++] = row;
            }
        }
        viewToModel = java.util.Arrays.copyOf(rows, n);
    }

    private boolean filteredOut(int row) {
        for (Object f : filters) {
            Object[] entry = (Object[]) f;
            // a filter's matches() is true for a value it filters out
            if (((Filter) entry[1]).matches(model.getValueAt(row, (Integer) entry[0]))) {
                return true;
            }
        }
        return false;
    }

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(toModelRow(row), column);
    }

    public void tableChanged(TableModelEvent e) {
        refilter();
        fireTableDataChanged();
    }
}
