/*
 * Sets the editor color map's null color from the null-color chooser's current selection on every
 * item event, wrapping it in a new SwingColor.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NullColorListener implements ItemListener {

    /**
     * Read on each event, so the chooser and map it holds at that moment are the ones used.
     */
    final CustomColorMapForm editor;

    NullColorListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // No selected color clears the null color instead of wrapping null.
        if (editor.nullColorChooser.getSelectedColor() != null) {
            editor.colorMap.setNullColor(new SwingColor(editor.nullColorChooser.getSelectedColor()));
        }
        else {
            editor.colorMap.setNullColor(null);
        }
    }
}
