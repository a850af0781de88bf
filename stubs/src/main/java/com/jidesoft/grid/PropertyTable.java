// Stand-in for JIDE Grids' PropertyTable: a tree table of a property model, categories in bold, values edited in place.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;

public class PropertyTable extends TreeTable {
    public PropertyTable() {
        super();
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public PropertyTreeModel getPropertyTreeModel() {
        return getActualModel() instanceof PropertyTreeModel ? (PropertyTreeModel) getActualModel() : null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (getRowAt(row) instanceof RootNode && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(Font.BOLD));
        }
        return c;
    }
}
