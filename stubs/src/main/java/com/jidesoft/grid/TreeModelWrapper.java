// Stand-in for the JIDE model that shows a flat table model as a tree grouped by some of its columns, which no registry serves: one expandable group row per distinct value of each group column, the table's rows under the last level.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TreeModelWrapper extends TreeTableModel implements ActualModelSource {
    /** Sort orders of a group column. */
    public static final int UNSORTED = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    private final TableModel actualModel;
    private int[] groupColumns = new int[0];
    private int[] sortOrders = new int[0];

    public TreeModelWrapper(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                    fireTableStructureChanged();
                }
                regroup();
            }
        });
        regroup();
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    public int[] getGroupColumns() {
        return groupColumns.clone();
    }

    public int getGroupColumnCount() {
        return groupColumns.length;
    }

    /** UNSORTED, ASCENDING or DESCENDING for the group column at the index. */
    public int getGroupColumnSortOrder(int index) {
        return sortOrders[index];
    }

    /** The row of the actual model shown by the row, or -1 for a group row. */
    public int getActualRowAt(int row) {
        EditableRow r = getRowAt(row);
        return r instanceof RowWrapper ? ((RowWrapper) r).actualRow : -1;
    }

    private void regroup() {
        List rows = new ArrayList();
        for (int i = 0; i < actualModel.getRowCount(); i++) {
            rows.add(new RowWrapper(i));
        }
        setOriginalRows(group(rows, 0));
    }

    private List group(List rows, int level) {
        if (level >= groupColumns.length) {
            return rows;
        }
        final int column = groupColumns[level];
        Map<Object, List> groups = new LinkedHashMap<Object, List>();
        for (Object row : rows) {
            Object key = actualModel.getValueAt(((RowWrapper) row).actualRow, column);
            List members = groups.get(key);
            if (members == null) {
                members = new ArrayList();
                groups.put(key, members);
            }
            members.add(row);
        }
        List keys = new ArrayList(groups.keySet());
        final int order = sortOrders[level];
        if (order != UNSORTED) {
            Collections.sort(keys, new Comparator() {
                public int compare(Object a, Object b) {
                    int c = a == b ? 0 : a == null ? -1 : b == null ? 1
                            : a instanceof Comparable && a.getClass().isInstance(b) ? ((Comparable) a).compareTo(b)
                            : a.toString().compareTo(b.toString());
                    return order == DESCENDING ? -c : c;
                }
            });
        }
        List result = new ArrayList();
        for (Object key : keys) {
            GroupRow groupRow = new GroupRow(column, key);
            groupRow.setChildren(group(groups.get(key), level + 1));
            result.add(groupRow);
        }
        return result;
    }

    public int getColumnCount() {
        return actualModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    /** A row of the actual model. */
    class RowWrapper extends ExpandableRow {
        final int actualRow;

        RowWrapper(int actualRow) {
            this.actualRow = actualRow;
        }

        public Object getValueAt(int column) {
            return actualModel.getValueAt(actualRow, column);
        }

        @Override
        public boolean hasChildren() {
            return false;
        }
    }

    /** The rows sharing one value of a group column; it shows that value in the group column. */
    public static class GroupRow extends ExpandableRow {
        private final int column;
        private final Object value;

        GroupRow(int column, Object value) {
            this.column = column;
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public Object getValueAt(int c) {
            return c == column ? value : null;
        }
    }
}
