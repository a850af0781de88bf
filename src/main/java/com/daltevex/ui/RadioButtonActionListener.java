/*
 * On each click, writes the radio menu item's fixed value into the bound selection; when no data
 * view is active there is no selection, and the click affects nothing beyond the item.
 */
package com.daltevex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioButtonActionListener implements ActionListener {
    final SelectionRadioButtonMenuItem owner;
    final Object value;

    RadioButtonActionListener(SelectionRadioButtonMenuItem item, Object value) {
        owner = item;
        this.value = value;
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.selection != null) {
            owner.selection.setSelected(value);
        }
    }
}
