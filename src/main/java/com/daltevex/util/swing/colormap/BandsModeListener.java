/*
 * Switches the editor's palette to band mode on every item event, selection or deselection alike;
 * the palette must be an InterpolatedPalette or the cast fails.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.InterpolatedPalette;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BandsModeListener implements ItemListener {

    final CustomColorMapForm editor;

    BandsModeListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ((InterpolatedPalette) editor.colorMap.getPalette()).setMode(InterpolatedPalette.Mode.Bands);
    }
}
