/*
 * A mouse motion listener that resends every drag and move event to one target component through
 * JideSwingUtilities.retargetMouseEvent, keeping each event's id.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import com.jidesoft.swing.JideSwingUtilities;

class ComponentMouseMotionForwarder implements MouseMotionListener {
    private Component _component;

    /**
     * With no argument the target stays null, and null is what each forwarded event receives as
     * its target.
     */
    public ComponentMouseMotionForwarder() {

    }

    public ComponentMouseMotionForwarder(Component component) {
        _component = component;
    }

    public Component getComponent() {
        return _component;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        JideSwingUtilities.retargetMouseEvent(event.getID(), event, getComponent());
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        JideSwingUtilities.retargetMouseEvent(event.getID(), event, getComponent());
    }
}
