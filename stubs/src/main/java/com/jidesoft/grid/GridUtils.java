// Stand-in for JIDE's closed com.jidesoft.grid.GridUtils (not served by any registry): static helpers of the grid tables.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class GridUtils {
    private GridUtils() {
    }

    /** The child component the table shows at the point within the column's header cell, or null. */
    public static Component findHitComponent(JTable table, Point p, int column) {
        if (column < 0 || table.getTableHeader() == null) {
            return null;
        }
        Rectangle r = table.getTableHeader().getHeaderRect(column);
        Component c = table.getComponentAt(p);
        return c != null && c != table && r.contains(p) ? c : null;
    }

    /** Remembers on the component the model it shows. */
    public static void linkModel(JComponent component, TableModel model) {
        component.putClientProperty("GridUtils.linkedModel", model);
    }
}
