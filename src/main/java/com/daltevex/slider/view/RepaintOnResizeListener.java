/*
 * Recomputes the layout and repaints a DefaultRangeSlider when it is shown or resized. This is
 * needed because every thumb and area rectangle is derived from the component's current size.
 */
package com.daltevex.slider.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class RepaintOnResizeListener extends ComponentAdapter {
    final DefaultRangeSlider owner;

    RepaintOnResizeListener(final DefaultRangeSlider owner) {
        this.owner = owner;
    }

    public void componentShown(final ComponentEvent event) {
        owner.updateLayout();
        owner.repaint();
    }

    public void componentResized(final ComponentEvent event) {
        owner.updateLayout();
        owner.repaint();
    }
}
