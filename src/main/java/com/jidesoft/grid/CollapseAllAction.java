/*
 * Collapses every row of the owning pane's table, then reselects the top-level ancestor of the
 * property that was selected before, so a selection survives the collapse.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CollapseAllAction extends AbstractAction {
    final PropertyPane owner;

    CollapseAllAction(PropertyPane propertyTablePanel, String text, Icon icon) {
        super(text, icon);
        owner = propertyTablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        GridProperty selectedProperty = owner.table.getSelectedProperty();
        // Selection is cleared and any running edit is stopped before collapseAll runs;
        // stopCellEditing asks the editor to end the edit and accept its value.
        owner.table.clearSelection();
        if (owner.table.isEditing()) {
            owner.table.getCellEditor().stopCellEditing();
        }
        owner.table.collapseAll();
        // walk up to the top-level property, which stays visible after collapsing
        while (selectedProperty != null) {
            ExpandableRow parent = selectedProperty.getParent();
            // A property with no parent, or whose parent is the RootNode, is already top-level, so
            // the walk stops there.
            if (parent == null) {
                break;
            }
            if (parent instanceof RootNode) {
                break;
            }
            selectedProperty = (GridProperty) parent;
        }
        // Nothing is reselected when no property was selected before the collapse.
        if (selectedProperty != null) {
            owner.table.setSelectedProperty(selectedProperty);
        }
    }
}
