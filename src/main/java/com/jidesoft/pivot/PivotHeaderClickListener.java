/*
 * Opens or closes a field button's filter popup on left clicks, and only while the button's pivot
 * model has filtering enabled.
 */
package com.jidesoft.pivot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A listener, usually a mouse listener, to open/close the filter popup.
 */
class PivotHeaderClickListener extends MouseAdapter {
    final PivotFieldButton owner;

    PivotHeaderClickListener(PivotFieldButton owner) {
        this.owner = owner;
    }

    /**
     * Left empty, so a release alone never toggles the popup; toggling waits for the full click.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (!owner.getPivotModel().isFilterEnabled()) {
            return;
        }
        owner.togglePopup();
    }
}
