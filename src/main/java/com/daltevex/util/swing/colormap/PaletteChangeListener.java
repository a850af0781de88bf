/*
 * Passes every palette change to the editor's updateState and ignores the event's contents.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

class PaletteChangeListener implements PaletteListener {

    /**
     * Editor that is refreshed on each change.
     */
    final CustomColorMapForm editor;

    PaletteChangeListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void paletteChanged(PaletteEvent e) {
        // Any palette change refreshes the whole editor state.
        editor.updateState();
    }
}
