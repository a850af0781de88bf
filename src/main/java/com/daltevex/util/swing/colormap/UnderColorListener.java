/*
 * Sets the editor color map's under color from the underflow chooser's current selection on every
 * item event, wrapping it in a new SwingColor.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UnderColorListener implements ItemListener {

    /**
     * Read on each event, so the chooser and map it holds at that moment are the ones used.
     */
    final CustomColorMapForm editor;

    UnderColorListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // No selected color clears the under color instead of wrapping null.
        if (editor.underflowColorChooser.getSelectedColor() != null) {
            editor.colorMap.setUnderColor(new SwingColor(editor.underflowColorChooser.getSelectedColor()));
        }
        else {
            editor.colorMap.setUnderColor(null);
        }
    }
}
