/*
 * Sets the over color of a ColorMapEditor's map from its overflow chooser on each item event,
 * wrapping the chosen color in a SwingColor or passing null when nothing is selected.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PredefinedOverColorListener implements ItemListener {
    final ColorMapEditor editor;

    PredefinedOverColorListener(ColorMapEditor editor) {this.editor = editor;}

    public void itemStateChanged(ItemEvent e) {
        editor.colorMap.setOverColor(editor.overflowColorChooser.getSelectedColor() != null ? new SwingColor(editor.overflowColorChooser.getSelectedColor()) : null);
    }

}
