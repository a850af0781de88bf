/*
 * Forwards every move of the watched component to the owning SDIApplicationWindowsUI, which stores
 * the component's new location as its cascade location.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ComponentMoveListener
extends ComponentAdapter {
    final SDIApplicationWindowsUI owner;

    public ComponentMoveListener(SDIApplicationWindowsUI applicationFrameOwner) {
        this.owner = applicationFrameOwner;
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
        Component component = componentEvent.getComponent();
        // For a top-level window, getLocation is in screen coordinates; for a child component, it
        // is relative to the parent.
        this.owner.setCascadeLocation(component.getLocation());
    }
}
