// Stand-in for JIDE Grids' column group model: named groups of columns (by model index) that a grouped table header spans with one cell.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class ColumnGroupModel {
    private final List names = new ArrayList();
    private final List columns = new ArrayList();

    /** Adds a group over the given model columns; returns its index. */
    public int addGroup(String name, int... modelColumns) {
        names.add(name);
        columns.add(modelColumns == null ? new int[0] : modelColumns.clone());
        return names.size() - 1;
    }

    public void removeGroup(int index) {
        names.remove(index);
        columns.remove(index);
    }

    public int getGroupCount() {
        return names.size();
    }

    public String getGroupName(int index) {
        return (String) names.get(index);
    }

    public int[] getGroupColumns(int index) {
        return ((int[]) columns.get(index)).clone();
    }

    /** The group holding the model column, or -1. */
    public int getGroupOf(int modelColumn) {
        for (int i = 0; i < columns.size(); i++) {
            for (int c : (int[]) columns.get(i)) {
                if (c == modelColumn) {
                    return i;
                }
            }
        }
        return -1;
    }
}
