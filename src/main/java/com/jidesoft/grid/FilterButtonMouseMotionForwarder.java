/*
 * Listens for both button and motion mouse events and relays a subset of them to the owning
 * HeaderFilterButton through JideSwingUtilities.retargetMouseEvent, keeping each event's own ID.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Only entered, dragged and moved events reach the owner. Clicks, presses, releases and exits are
 * ignored here.
 */
class FilterButtonMouseMotionForwarder implements MouseInputListener {
    final HeaderFilterButton owner;

    FilterButtonMouseMotionForwarder(HeaderFilterButton owner) {
        this.owner = owner;
    }

    /**
     * Empty bodies leave these events with the source component; nothing is consumed or relayed.
     */
    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mouseExited(MouseEvent event) {
    }

    /**
     * Drags are relayed alongside moves, so the owner still sees motion while a button is held.
     */
    public void mouseDragged(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mouseMoved(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }
}
