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

    /** The property of the selected row, or null. */
    public GridProperty getSelectedProperty() {
        int row = getSelectedRow();
        EditableRow r = row < 0 ? null : getRowAt(row);
        return r instanceof GridProperty ? (GridProperty) r : null;
    }

    /** Selects the property's row, expanding its parents so it shows. */
    public void setSelectedProperty(GridProperty property) {
        if (property == null) {
            clearSelection();
        } else {
            setSelectedRow(property);
        }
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
