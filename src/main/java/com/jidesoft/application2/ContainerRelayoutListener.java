/*
 * Resizes the owning DataViewContainer's children through its relayout whenever a component is
 * added; a removal triggers nothing.
 */
package com.jidesoft.application2;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class ContainerRelayoutListener implements ContainerListener {
    final DataViewContainer owner;

    ContainerRelayoutListener(DataViewContainer owner) {
        this.owner = owner;
    }

    public void componentAdded(ContainerEvent e) {
        owner.relayout();
    }

    public void componentRemoved(ContainerEvent e) {
    }
}
