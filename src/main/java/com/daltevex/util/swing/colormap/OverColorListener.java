/*
 * Sets the editor color map's over color from the overflow chooser's current selection on every
 * item event, wrapping it in a new SwingColor.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OverColorListener implements ItemListener {

    /**
     * Read on each event, so the chooser and map it holds at that moment are the ones used.
     */
    final CustomColorMapForm editor;

    OverColorListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // No selected color clears the over color instead of wrapping null.
        if (editor.overflowColorChooser.getSelectedColor() != null) {
            editor.colorMap.setOverColor(new SwingColor(editor.overflowColorChooser.getSelectedColor()));
        }
        else {
            editor.colorMap.setOverColor(null);
        }
    }
}
