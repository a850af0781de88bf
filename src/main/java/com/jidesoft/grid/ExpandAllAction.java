/*
 * Expands every row of the owning pane's table while keeping the selection: it remembers the
 * selected property, ends selection and any running edit, expands all rows, then selects the same
 * property again.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExpandAllAction extends AbstractAction {
    final PropertyPane owner;

    ExpandAllAction(PropertyPane propertyTablePanel, String text, Icon icon) {
        super(text, icon);
        owner = propertyTablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        final GridProperty selectedProperty = owner.table.getSelectedProperty();
        owner.table.clearSelection();
        if (owner.table.isEditing()) {
            owner.table.getCellEditor().stopCellEditing();
        }
        owner.table.expandAll();
        // The remembered property is passed back even when it is null.
        owner.table.setSelectedProperty(selectedProperty);
    }
}
