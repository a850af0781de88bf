/*
 * Component listener that calls the guide's refresh when the guide is resized or shown, so it
 * revalidates and repaints at its new size; moves and hides are ignored.
 */
package com.daltevex.axis;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Refreshes the axis guide when it is resized or shown.
 */
class AxisResizeListener implements ComponentListener {

    final AbstractAxisGuide guide;

    AxisResizeListener(AbstractAxisGuide axisGuide) {
        this.guide = axisGuide;
    }

    public void componentResized(ComponentEvent componentEvent) {
        guide.refresh();
    }

    public void componentMoved(ComponentEvent componentEvent) {
    }

    public void componentShown(ComponentEvent componentEvent) {
        guide.refresh();
    }

    public void componentHidden(ComponentEvent componentEvent) {
    }
}
