package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

// Forwards every mouse event to the owning component.
class FilterButtonMouseForwarder implements MouseListener {
    final HeaderFilterButton owner;

    FilterButtonMouseForwarder(HeaderFilterButton owner) {
        this.owner = owner;
    }

    /**
     * Each handler passes the event and its own ID to JideSwingUtilities.retargetMouseEvent with the owner as
     * target. No event is consumed here.
     */
    public void mouseClicked(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mousePressed(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mouseReleased(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mouseEntered(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }

    public void mouseExited(MouseEvent event) {
        com.jidesoft.swing.JideSwingUtilities.retargetMouseEvent(event.getID(), event, this.owner);
    }
}
