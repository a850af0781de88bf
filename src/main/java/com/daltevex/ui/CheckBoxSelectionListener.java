/*
 * Mirrors later selection changes into the check box, so the item is checked only while the
 * current selection equals the item's value.
 */
package com.daltevex.ui;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class CheckBoxSelectionListener implements SingleSelectionListener {
    final SelectionCheckBoxMenuItem owner;

    CheckBoxSelectionListener(SelectionCheckBoxMenuItem item) {
        owner = item;
    }

    public void selectionChanged(SingleSelectionEvent e) {
        owner.setSelected(e.getCurrentSelection().equals(owner.value));
    }
}
