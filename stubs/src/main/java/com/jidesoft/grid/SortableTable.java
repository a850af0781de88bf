// Stand-in for JIDE Grids' com.jidesoft.grid.SortableTable: a table whose model is wrapped in a SortableTableModel and sorted by clicks on the column headers.
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortableTable extends CellSpanTable {
    private boolean sortable = true;

    public SortableTable() {
        super();
        installHeaderListener();
    }

    public SortableTable(TableModel model) {
        super(model);
        installHeaderListener();
    }

    private void installHeaderListener() {
        JTableHeader header = getTableHeader();
        if (header == null) {
            return;
        }
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!sortable || e.getClickCount() != 1 || !(getModel() instanceof SortableTableModel)) {
                    return;
                }
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                int column = convertColumnIndexToModel(viewColumn);
                SortableTableModel m = (SortableTableModel) getModel();
                boolean ascending = !(m.isColumnSorted(column) && m.isColumnAscending(column));
                m.sortColumn(column, !(e.isControlDown() || e.isShiftDown()), ascending);
            }
        });
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** The model put around the given one; a table that does its own row order returns the model itself. */
    protected TableModel createSortableTableModel(TableModel model) {
        return model instanceof SortableTableModel ? model : new SortableTableModel(model);
    }

    @Override
    public void setModel(TableModel model) {
        super.setModel(model == null ? null : createSortableTableModel(model));
    }

    public SortableTableModel getSortableTableModel() {
        return getModel() instanceof SortableTableModel ? (SortableTableModel) getModel() : null;
    }

    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (getModel() instanceof SortableTableModel) {
            ((SortableTableModel) getModel()).sortColumn(column, reset, ascending);
        }
    }
}
