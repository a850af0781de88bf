package com.jidesoft.application2;
import com.jidesoft.b.a.d.bA;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Records every move of the component as the owner's cascade location, so the most recent position
 * wins.
 */
public class ComponentMoveListener
extends ComponentAdapter {
    final bA owner;

    public ComponentMoveListener(bA applicationFrameOwner) {
        this.owner = applicationFrameOwner;
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
        Component component = componentEvent.getComponent();
        this.owner.setCascadeLocation(component.getLocation());
    }
}
