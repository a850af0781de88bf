/*
 * Calls the controller's alignButtonPanel whenever a component is added to or removed from the
 * watched layered pane, so the button panel stays at the right edge.
 */
package com.jidesoft.mdi.maximize;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class LayeredPaneContainerListener implements ContainerListener {
    final MaximizedMdiController controller;

    LayeredPaneContainerListener(MaximizedMdiController controller) {
        this.controller = controller;
    }

    public void componentAdded(ContainerEvent e) {
        controller.alignButtonPanel();
    }

    public void componentRemoved(ContainerEvent e) {
        controller.alignButtonPanel();
    }
}
