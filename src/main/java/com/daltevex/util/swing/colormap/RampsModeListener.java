/*
 * Switches the editor's palette to ramp mode on every item event, selection or deselection alike;
 * the palette must be an InterpolatedPalette or the cast fails.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.InterpolatedPalette;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RampsModeListener implements ItemListener {

    final CustomColorMapForm editor;

    RampsModeListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ((InterpolatedPalette) editor.colorMap.getPalette()).setMode(InterpolatedPalette.Mode.Ramps);
    }
}
