/*
 * Repaints the given ColormapComponent whenever the interval it is registered on changes, such as
 * the color map's start or end moving.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

class IntervalRepaintListener implements IntervalListener {

    final ColormapComponent colormapComponent;

    IntervalRepaintListener(ColormapComponent colormapComponent) {
        this.colormapComponent = colormapComponent;
    }

    public void intervalChanged(IntervalEvent e) {
        colormapComponent.repaint();
    }
}
