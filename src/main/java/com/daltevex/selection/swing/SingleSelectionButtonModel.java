/*
 * Keeps a toggle button's selected state and a Boolean single selection in step in both
 * directions. The selection listener is added and the initial state is copied before the item
 * listener is registered, so that first copy does not write back into the selection.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * Selection-based button model.
 * 
 */
public class SingleSelectionButtonModel extends JToggleButton.ToggleButtonModel {

    public SingleSelectionButtonModel(final MutableSingleSelection<Boolean> selection) {
        bind(selection);
    }

    private void bind(final MutableSingleSelection<Boolean> selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener<Boolean>() {
            public void selectionChanged(SingleSelectionEvent<Boolean> e) {
                setSelected(e.getCurrentSelection());
            }
        });

        setSelected(selection.getSelected());

        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Boxes the button state and stores it as the single selected value.
                selection.setSelected(isSelected());
            }
        });
    }
}
