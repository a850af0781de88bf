/*
 * Keeps the under-colour chooser of a colour map editor in step with its check box. On each state
 * change, it clears the map's under colour when the box is unchecked, and enables the chooser only
 * while the box is checked.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PredefinedUnderColorToggleListener implements ChangeListener {
    final ColorMapEditor editor;

    PredefinedUnderColorToggleListener(ColorMapEditor editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent event) {
        // Unchecking clears the under colour; checking leaves the map unchanged.
        if (!editor.underflowCheckBox.isSelected()) {
            editor.colorMap.setUnderColor(null);
        }
        // The chooser follows the check box whether the box was just checked or unchecked.
        editor.underflowColorChooser.setEnabled(editor.underflowCheckBox.isSelected());
    }

}
