/*
 * Listener that calls the guide's refresh whenever its screen transform reports a change, so the
 * ticks are recomputed and repainted.
 */
package com.daltevex.axis;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

/**
 * Refreshes the axis guide when its transform changes.
 */
class AxisTransformListener implements ScreenTransformListener {

    final AbstractAxisGuide guide;

    AxisTransformListener(AbstractAxisGuide axisGuide) {
        this.guide = axisGuide;
    }

    public void transformChanged(ScreenTransformEvent transformEvent) {
        guide.refresh();
    }
}
