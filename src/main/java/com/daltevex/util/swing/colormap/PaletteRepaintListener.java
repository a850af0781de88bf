/*
 * Repaints its bar on every palette change, whatever the event says; ColormapBar moves one
 * instance between palettes as they are set.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

class PaletteRepaintListener implements PaletteListener {
    final ColormapBar bar;

    PaletteRepaintListener(ColormapBar bar) {
        this.bar = bar;
    }

    @Override
    public void paletteChanged(PaletteEvent e) {
        bar.repaint();
    }
}
