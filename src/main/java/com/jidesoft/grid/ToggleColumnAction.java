/*
 * An action bound to a ColumnSelectionController that flips the checked state of the controller's
 * option and then asks the controller to refresh.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleColumnAction extends AbstractAction {
    final ColumnSelectionController owner;

    ToggleColumnAction(ColumnSelectionController controller) {
        owner = controller;
    }

    public void actionPerformed(ActionEvent event) {
        boolean selected = owner.option.isSelected();
        if (Flags.flag == 0) {
            selected = !selected;
        }
        // The new state is written back before refresh, so refresh reads the toggled value.
        owner.option.setSelected(selected);
        owner.refresh();
    }
}
