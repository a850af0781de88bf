/*
 * Relays changes of the keyboard focus manager's permanent focus owner to a FocusTrackingAction,
 * converting the new owner to a JComponent or to null.
 */
package com.jidesoft.app.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

// Follows the permanent focus owner; temporary focus changes are not reported here.
class FocusOwnerListener implements PropertyChangeListener {
    final FocusTrackingAction owner;

    FocusOwnerListener(FocusTrackingAction action) {
        owner = action;
    }

    public void propertyChange(PropertyChangeEvent event) {
        boolean guard = AboutAction.guardFlag;
        Object value = "permanentFocusOwner";
        if (!guard) {
            // Events for any other property are ignored.
            if (!value.equals(event.getPropertyName())) {
                return;
            }
            value = event.getNewValue();
        }
        Component component = (Component) value;
        FocusTrackingAction action = owner;
        JComponent focusOwner;
        if (!guard) {
            // Non-Swing components and a null owner both become null, because instanceof is false
            // for null.
            if (!(component instanceof JComponent)) {
                focusOwner = null;
            } else {
                focusOwner = (JComponent) component;
            }
        } else {
            focusOwner = (JComponent) component;
        }
        // For ComponentActionProxy this re-resolves the forwarded target.
        action.setFocusOwner(focusOwner);
    }
}
