// Stand-in for JIDE Grids' com.jidesoft.grid.SortableTableModel: wraps a table model and shows its rows sorted by one or more columns.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTableModel extends AbstractTableModel implements TableModelListener, SortModel, ActualModelSource {
    private final TableModel model;
    private final List sortKeys = new ArrayList(); // of int[]{column, ascending ? 1 : 0}
    private int[] viewToModel = new int[0];
    private boolean autoResort = true;
    private boolean multiColumnSortable = true;

    public SortableTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        resort();
    }

    public TableModel getActualModel() {
        return model;
    }

    public int getActualRowAt(int row) {
        return row >= 0 && row < viewToModel.length ? viewToModel[row] : row;
    }

    /** The view row showing a row of the wrapped model, or -1. */
    public int getSortedRowAt(int actualRow) {
        for (int i = 0; i < viewToModel.length; i++) {
            if (viewToModel[i] == actualRow) {
                return i;
            }
        }
        return -1;
    }

    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
    }

    public boolean isMultiColumnSortable() {
        return multiColumnSortable;
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        this.multiColumnSortable = multiColumnSortable;
    }

    /** Sorts by the column; reset drops the other sort columns first (as does a model that is not multi-column sortable). */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (reset || !multiColumnSortable) {
            sortKeys.clear();
        } else {
            for (int i = sortKeys.size() - 1; i >= 0; i--) {
                if (((int[]) sortKeys.get(i))[0] == column) {
                    sortKeys.remove(i);
                }
            }
        }
        sortKeys.add(new int[]{column, ascending ? 1 : 0});
        resort();
        fireTableDataChanged();
        repaintHeaders();
    }

    public void sortColumn(int column) {
        sortColumn(column, true, !(isColumnSorted(column) && isColumnAscending(column)));
    }

    /** Unsorted, then ascending, then descending, then unsorted again; extend keeps the other sort columns. */
    public void toggleSortOrder(int column, boolean extend) {
        if (!isColumnSorted(column)) {
            sortColumn(column, !extend, true);
        } else if (isColumnAscending(column)) {
            sortColumn(column, !extend, false);
        } else {
            for (int i = sortKeys.size() - 1; i >= 0; i--) {
                if (((int[]) sortKeys.get(i))[0] == column || !extend) {
                    sortKeys.remove(i);
                }
            }
            resort();
            fireTableDataChanged();
            repaintHeaders();
        }
    }

    public void unsort() {
        sortKeys.clear();
        resort();
        fireTableDataChanged();
        repaintHeaders();
    }

    public int getColumnSortRank(int column) {
        for (int i = 0; i < sortKeys.size(); i++) {
            if (((int[]) sortKeys.get(i))[0] == column) {
                return i;
            }
        }
        return -1;
    }

    public List getSortingColumns() {
        List columns = new ArrayList();
        for (Object key : sortKeys) {
            columns.add(new SortItem(((int[]) key)[0], ((int[]) key)[1] == 1));
        }
        return columns;
    }

    private final List sortableTables = new ArrayList();

    /** Tables that show this model; they repaint their headers when the sorting changes. */
    public void addSortableTable(SortableTable table) {
        if (!sortableTables.contains(table)) {
            sortableTables.add(table);
        }
    }

    public void removeSortableTable(SortableTable table) {
        sortableTables.remove(table);
    }

    private void repaintHeaders() {
        for (Object table : sortableTables) {
            javax.swing.table.JTableHeader header = ((SortableTable) table).getTableHeader();
            if (header != null) {
                header.repaint();
            }
        }
    }

    /** The first sortable model in a chain of wrapped models, or null. */
    public static SortableTableModel getSortModel(TableModel model) {
        while (model != null) {
            if (model instanceof SortableTableModel) {
                return (SortableTableModel) model;
            }
            model = model instanceof ActualModelSource ? ((ActualModelSource) model).getActualModel() : null;
        }
        return null;
    }

    public boolean isColumnSorted(int column) {
        for (Object key : sortKeys) {
            if (((int[]) key)[0] == column) {
                return true;
            }
        }
        return false;
    }

    public boolean isColumnAscending(int column) {
        for (Object key : sortKeys) {
            if (((int[]) key)[0] == column) {
                return ((int[]) key)[1] == 1;
            }
        }
        return true;
    }

    private void resort() {
        int n = model.getRowCount();
        Integer[] rows = new Integer[n];
        for (int i = 0; i < n; i++) {
            rows[i] = i;
        }
        if (!sortKeys.isEmpty()) {
            Arrays.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    for (Object k : sortKeys) {
                        int[] key = (int[]) k;
                        if (key[0] >= model.getColumnCount()) {
                            continue;
                        }
                        int c = compareValues(model.getValueAt(a, key[0]), model.getValueAt(b, key[0]));
                        if (c != 0) {
                            return key[1] == 1 ? c : -c;
                        }
                    }
                    return a - b;
                }
            });
        }
        viewToModel = new int[n];
        for (int i = 0; i < n; i++) {
            viewToModel[i] = rows[i];
        }
    }

    /** Nulls first; values of one Comparable class by their order; anything else by its text. */
    protected int compareValues(Object v1, Object v2) {
        // Unlike JIDE's SortableTableModel, which takes the comparator for each column's class
        // from ObjectComparatorManager, this stub registers no comparators, so every sort key is
        // ordered by this method alone.
        if (v1 == v2) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }

    public void tableChanged(TableModelEvent e) {
        boolean sameRows = e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW
                && e.getLastRow() != Integer.MAX_VALUE && viewToModel.length == model.getRowCount();
        if (sameRows && !autoResort) {
            for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
                int view = getSortedRowAt(r);
                if (view >= 0) {
                    fireTableChanged(new TableModelEvent(this, view, view, e.getColumn()));
                }
            }
            return;
        }
        resort();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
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
        return model.getValueAt(getActualRowAt(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, getActualRowAt(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getActualRowAt(row), column);
    }
}
