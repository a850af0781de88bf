/*
 * Keeps the underflow chooser enabled only while the underflow check box is selected, and drops
 * the color map's under color whenever a change event finds the box cleared.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UnderColorToggleListener implements ChangeListener {

    final CustomColorMapForm editor;

    UnderColorToggleListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Unchecking clears the under color; checking sets nothing here.
        if (!editor.underflowCheckBox.isSelected()) {
            editor.colorMap.setUnderColor(null);
        }
        // Set on every change event, whether the box is selected or not.
        editor.underflowColorChooser.setEnabled(editor.underflowCheckBox.isSelected());
    }
}
