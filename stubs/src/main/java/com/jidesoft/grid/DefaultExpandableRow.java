// Stand-in for JIDE Grids' com.jidesoft.grid.DefaultExpandableRow: an expandable row holding its cell values in a list.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpandableRow extends ExpandableRow {
    private final List values = new ArrayList();

    public DefaultExpandableRow() {
    }

    public Object getValueAt(int column) {
        return column >= 0 && column < values.size() ? values.get(column) : null;
    }

    public void setValueAt(Object value, int column) {
        while (values.size() <= column) {
            values.add(null);
        }
        values.set(column, value);
    }
}
