// Stand-in for the JIDE grouped list model interface (com.jidesoft.list.GroupDataModel), which no registry serves: a list model whose rows are either group headers or items of the group above them.
package com.jidesoft.list;

import javax.swing.ListModel;

public interface GroupDataModel extends ListModel {
    /** True when the row is a group header. */
    boolean isGroupRow(int index);

    /** The header row of the group that holds the row (the row itself for a header), or -1. */
    int getGroupRowIndex(int index);

    /** The index after the last row of the group that holds the row. */
    int getGroupEndIndex(int index);

    /** The indices of all header rows. */
    int[] getGroupRows();
}
