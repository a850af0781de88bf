/*
 * Repaints the given ColormapComponent whenever the color map it is registered on reports a
 * change, so the drawn scale follows edits to the map.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;

class ColorMapRepaintListener implements ColorMapListener {

    final ColormapComponent colormapComponent;

    ColorMapRepaintListener(ColormapComponent colormapComponent) {
        this.colormapComponent = colormapComponent;
    }

    public void colorMapChanged(ColorMapEvent e) {
        colormapComponent.repaint();
    }
}
