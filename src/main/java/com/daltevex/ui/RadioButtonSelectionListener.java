/*
 * Mirrors later selection changes into the radio item, which is selected only while the current
 * selection equals the item's value.
 */
package com.daltevex.ui;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class RadioButtonSelectionListener implements SingleSelectionListener {
    final SelectionRadioButtonMenuItem owner;

    RadioButtonSelectionListener(SelectionRadioButtonMenuItem item) {
        owner = item;
    }

    public void selectionChanged(SingleSelectionEvent e) {
        owner.setSelected(e.getCurrentSelection().equals(owner.value));
    }
}
