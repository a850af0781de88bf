/*
 * Re-aligns the controller's maximized button panel whenever the watched layered pane is resized
 * or shown, so the panel stays pinned to the top-right corner; moves and hides are ignored.
 */
package com.jidesoft.mdi.maximize;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class LayeredPaneComponentListener implements ComponentListener {

    public void componentResized(ComponentEvent e) {
        controller.alignButtonPanel();
    }

    /**
     * The controller that owns the button panel; it is shared with the other listeners registered
     * in mapDataView.
     */
    final MaximizedMdiController controller;

    LayeredPaneComponentListener(MaximizedMdiController controller) {
        this.controller = controller;
    }

    public void componentShown(ComponentEvent e) {
        controller.alignButtonPanel();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }
}
