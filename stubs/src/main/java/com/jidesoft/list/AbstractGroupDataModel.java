// Helper of the GroupDataModel stand-ins: derives group start/end from isGroupRow.
package com.jidesoft.list;

import javax.swing.AbstractListModel;

abstract class AbstractGroupDataModel extends AbstractListModel implements GroupDataModel {
    public int getGroupRowIndex(int index) {
        for (int i = index; i >= 0; i--) {
            if (isGroupRow(i)) {
                return i;
            }
        }
        return -1;
    }

    public int getGroupEndIndex(int index) {
        int i = index + 1;
        while (i < getSize() && !isGroupRow(i)) {
            i++;
        }
        return i;
    }

    public int[] getGroupRows() {
        int count = 0;
        for (int i = 0; i < getSize(); i++) {
            if (isGroupRow(i)) {
                count++;
            }
        }
        int[] rows = new int[count];
        for (int i = 0, j = 0; i < getSize(); i++) {
            if (isGroupRow(i)) {
                rows[j++] = i;
            }
        }
        return rows;
    }
}
