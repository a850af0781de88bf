// Stand-in for the JIDE list-model helper (com.jidesoft.list.ListModelUtils), which no registry serves: maps a row of a grouped list to the index of its element in the source list.
package com.jidesoft.list;

import javax.swing.ListModel;

public class ListModelUtils {
    private ListModelUtils() {
    }

    /** For a grouped model the header rows above the row are not counted; other models keep the index. */
    public static int getActualIndex(ListModel model, int index) {
        if (model instanceof GroupDataModel) {
            GroupDataModel groups = (GroupDataModel) model;
            int actual = index;
            for (int i = 0; i < index && i < groups.getSize(); i++) {
                if (groups.isGroupRow(i)) {
                    actual--;
                }
            }
            return actual;
        }
        return index;
    }
}
