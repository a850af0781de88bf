/*
 * Closes a field button's filter popup when the pointer leaves the button. Nothing happens if the
 * button is inactive, the model's applyFilter returns false, the popup is reported as showing, or
 * a press or drag is under way.
 */
package com.jidesoft.pivot;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;

/**
 * A mouse listener that hides the popup when the mouse leaves the button.
 */
class PivotHoverListener implements MouseListener {
    final PivotFieldButton owner;

    PivotHoverListener(PivotFieldButton owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        if (!owner.isActive()) {
            return;
        }

        if (!owner.model.applyFilter()) {
            return;
        }

        if (owner.isPopupShowing()) {
            return;
        }

        // Only the first PivotDragHandler among the owner's mouse listeners is consulted, and with
        // none registered nothing happens. The event source must be an AbstractButton for the
        // cast.
        MouseListener[] mouseListeners = owner.getMouseListeners();
        for (MouseListener listener : mouseListeners) {
            if (listener instanceof PivotDragHandler) {
                AbstractButton button = (AbstractButton) e.getSource();
                if (((PivotDragHandler) listener).pressed || ((PivotDragHandler) listener).dragging) {
                    break;
                }
                // The point is tested against the button's own bounds, x from 0 to width-1 and y
                // from 0 to height-1, so an exit reported while the point still lies inside leaves
                // the popup alone; x = -1 or x = width counts as outside.
                if (e.getX() < 0 || e.getX() >= button.getWidth() ||
                        e.getY() < 0 || e.getY() >= button.getHeight()) {
                    owner.setPopupVisible(false);
                }
                break;
            }
        }
    }
}
