/*
 * Pushes a check box menu item's state into the bound selection on each click: a checked item
 * writes selectedValue and an unchecked item writes unselectedValue.
 */
package com.daltevex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener {
    final SelectionCheckBoxMenuItem owner;
    final Object selectedValue;
    final Object unselectedValue;

    CheckBoxActionListener(SelectionCheckBoxMenuItem item, Object selectedValue, Object unselectedValue) {
        owner = item;
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
    }

    public void actionPerformed(ActionEvent e) {
        // With no active data view the selection is null, so the click changes only the item's own
        // check mark.
        if (owner.selection != null) {
            owner.selection.setSelected(owner.isSelected() ? selectedValue : unselectedValue);
        }
    }
}
