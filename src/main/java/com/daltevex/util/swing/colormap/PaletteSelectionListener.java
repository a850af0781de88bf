/*
 * Makes the palette picked in a ColorMapEditor's single-selection model the palette of that
 * editor's color map; the current selection must be a MutablePalette or null, or the cast throws.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.MutablePalette;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class PaletteSelectionListener implements SingleSelectionListener {
    final ColorMapEditor editor;

    PaletteSelectionListener(ColorMapEditor editor) {this.editor = editor;}

    public void selectionChanged(SingleSelectionEvent singleSelectionEvent) {
        editor.colorMap.setPalette((MutablePalette) singleSelectionEvent.getCurrentSelection());
    }

}
