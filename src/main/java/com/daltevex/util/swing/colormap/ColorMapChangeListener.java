/*
 * Listens to a colour map and refreshes the editor's controls through updateControls on each
 * reported change, without reading the event.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;

/**
 * Forwards every colour map change to the editor.
 */
class ColorMapChangeListener implements ColorMapListener {
    final ColorMapEditor editor;

    ColorMapChangeListener(ColorMapEditor editor) {this.editor = editor;}

    public void colorMapChanged(ColorMapEvent event) {
        editor.updateControls();
    }

}
