// Stand-in for the JIDE model that shows a flat table model as a tree grouped by some of its columns, which no registry serves: no group columns can be set here, so it shows the table's rows flat, one row each.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TreeModelWrapper extends TreeTableModel implements ActualModelSource {
    private final TableModel actualModel;

    public TreeModelWrapper(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                    fireTableStructureChanged();
                }
                reload();
            }
        });
        reload();
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    /** None: no group columns can be set here. */
    public int getGroupColumnCount() {
        return 0;
    }

    /** The sort order of the group column at the index; there are no group columns. */
    public int getGroupColumnSortOrder(int index) {
        throw new IndexOutOfBoundsException("no group column " + index);
    }

    /** The row of the actual model shown by the row, or -1 for a row out of range. */
    public int getActualRowAt(int row) {
        EditableRow r = getRowAt(row);
        return r instanceof RowWrapper ? ((RowWrapper) r).actualRow : -1;
    }

    private void reload() {
        List rows = new ArrayList();
        for (int i = 0; i < actualModel.getRowCount(); i++) {
            rows.add(new RowWrapper(i));
        }
        setOriginalRows(rows);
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
}
