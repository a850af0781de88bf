// Stand-in for the JIDE selection model of a GroupList (com.jidesoft.list.GroupSelectionModel): group header rows given by setGroupRows cannot be selected.
package com.jidesoft.list;

import javax.swing.DefaultListSelectionModel;

public class GroupSelectionModel extends DefaultListSelectionModel {
    private int[] groupRows;

    /** The rows that stay unselected; null lets every row be selected. */
    public void setGroupRows(int[] rows) {
        groupRows = rows == null ? null : rows.clone();
        removeGroupRows();
    }

    public int[] getGroupRows() {
        return groupRows == null ? null : groupRows.clone();
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        super.setSelectionInterval(index0, index1);
        removeGroupRows();
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        super.addSelectionInterval(index0, index1);
        removeGroupRows();
    }

    private void removeGroupRows() {
        if (groupRows == null) {
            return;
        }
        for (int row : groupRows) {
            if (isSelectedIndex(row)) {
                super.removeSelectionInterval(row, row);
            }
        }
    }
}
