/*
 * Keeps the overflow chooser enabled only while the overflow check box is selected, and drops the
 * color map's over color whenever a change event finds the box cleared.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OverColorToggleListener implements ChangeListener {

    final CustomColorMapForm editor;

    OverColorToggleListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Unchecking clears the over color; checking sets nothing here.
        if (!editor.overflowCheckBox.isSelected()) {
            editor.colorMap.setOverColor(null);
        }
        // Set on every change event, whether the box is selected or not.
        editor.overflowColorChooser.setEnabled(editor.overflowCheckBox.isSelected());
    }
}
