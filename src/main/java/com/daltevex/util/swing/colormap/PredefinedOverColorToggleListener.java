/*
 * Keeps the over-colour chooser of a colour map editor in step with its check box. On each state
 * change, it clears the map's over colour when the box is unchecked, and enables the chooser only
 * while the box is checked.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PredefinedOverColorToggleListener implements ChangeListener {
    final ColorMapEditor editor;

    PredefinedOverColorToggleListener(ColorMapEditor editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent event) {
        // Unchecking clears the over colour; checking leaves the map unchanged.
        if (!editor.overflowCheckBox.isSelected()) {
            editor.colorMap.setOverColor(null);
        }
        // The chooser follows the check box whether the box was just checked or unchecked.
        editor.overflowColorChooser.setEnabled(editor.overflowCheckBox.isSelected());
    }

}
