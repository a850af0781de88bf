/*
 * Orders rows by their current index in the root node's table model. Objects that are not
 * EditableRow sort before any row, and two such objects compare equal. For example, rows at
 * indexes 2 and 5 give -1.
 */
package com.jidesoft.grid;

import java.util.Comparator;

class RowIndexComparator implements Comparator {
    final RootNode model;

    RowIndexComparator(RootNode rootNode) {
        this.model = rootNode;
    }

    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof EditableRow) && !(o2 instanceof EditableRow)) {
            return 0;
        }
        if (!(o1 instanceof EditableRow)) {
            return -1;
        }
        if (!(o2 instanceof EditableRow)) {
            return 1;
        }

        final int rowIndex1 = model.tableModel.getRowIndex((EditableRow) o1);
        final int rowIndex2 = model.tableModel.getRowIndex((EditableRow) o2);

        if (rowIndex1 < rowIndex2) {
            return -1;
        }
        else if (rowIndex1 > rowIndex2) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
