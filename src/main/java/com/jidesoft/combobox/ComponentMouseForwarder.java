/*
 * A mouse listener that resends press, release and click events to one target component through
 * JideSwingUtilities.retargetMouseEvent; enter and exit events are dropped.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.jidesoft.swing.JideSwingUtilities;

class ComponentMouseForwarder implements MouseListener {
    private Component _component;

    /**
     * With this constructor the target stays null, and null is what every forwarded event is
     * handed as its target.
     */
    public ComponentMouseForwarder() {

    }

    public ComponentMouseForwarder(Component component) {
        _component = component;
    }

    public Component getComponent() {
        return _component;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // The incoming event id is passed along, so the retargeted event keeps the same type as
        // the one received.
        JideSwingUtilities.retargetMouseEvent(event.getID(), event, getComponent());
    }

    @Override
    public void mousePressed(MouseEvent event) {
        JideSwingUtilities.retargetMouseEvent(event.getID(), event, getComponent());
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        JideSwingUtilities.retargetMouseEvent(event.getID(), event, getComponent());
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
