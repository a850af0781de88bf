// Stand-in for JIDE Grids' grouped table header: with a column group model it has two rows, the upper one spanning each group's columns with the group's name.
package com.jidesoft.grid;

import java.awt.Rectangle;

import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends ExtendedTableHeader {
    private ColumnGroupModel columnGroupModel;

    public GroupableTableHeader() {
        super();
    }

    public GroupableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    public ColumnGroupModel getColumnGroupModel() {
        return columnGroupModel;
    }

    @Override
    public int getHeaderRowCount() {
        return columnGroupModel != null && columnGroupModel.getGroupCount() > 0 ? 2 : 1;
    }

    /** The name of a group in the upper row, or the column name in the lower one. */
    @Override
    public Object getHeaderValueAt(int row, int column) {
        if (row == 0 && getHeaderRowCount() == 2 && column >= 0 && column < getColumnModel().getColumnCount()) {
            int group = columnGroupModel.getGroupOf(getColumnModel().getColumn(column).getModelIndex());
            return group < 0 ? "" : columnGroupModel.getGroupName(group);
        }
        return super.getHeaderValueAt(row, column);
    }

    /** The area of the upper header row over the shown columns of the group; empty when none shows. */
    public Rectangle getGroupRect(int index) {
        Rectangle result = null;
        if (columnGroupModel == null || index < 0 || index >= columnGroupModel.getGroupCount()) {
            return new Rectangle();
        }
        TableColumnModel cm = getColumnModel();
        for (int modelColumn : columnGroupModel.getGroupColumns(index)) {
            for (int view = 0; view < cm.getColumnCount(); view++) {
                if (cm.getColumn(view).getModelIndex() == modelColumn) {
                    Rectangle r = getHeaderRect(view);
                    r.height = r.height / getHeaderRowCount();
                    result = result == null ? r : result.union(r);
                }
            }
        }
        return result == null ? new Rectangle() : result;
    }
}
