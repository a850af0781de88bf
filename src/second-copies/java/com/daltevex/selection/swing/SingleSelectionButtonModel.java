/*
 * Keeps a toggle button model and a boolean single selection in step in both directions: selection
 * changes set the button, and item events from the button write its state back.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import javax.swing.JToggleButton;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Toggle button model kept in sync with a boolean {@link MutableSingleSelection}.
 */
public class SingleSelectionButtonModel extends JToggleButton.ToggleButtonModel {
    public SingleSelectionButtonModel(MutableSingleSelection selection) {
        bind(selection);
    }

    private void bind(final MutableSingleSelection selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent event) {
                SingleSelectionButtonModel.this.setSelected((Boolean) event.getCurrentSelection());
            }
        });
        // Copies the starting value before the item listener exists, so this first sync does not
        // write back into the selection; a null value would fail when unboxed.
        setSelected((Boolean) selection.getSelected());
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                selection.setSelected(Boolean.valueOf(SingleSelectionButtonModel.this.isSelected()));
            }
        });
    }
}
