package com.jidesoft.app.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

// Follows the permanent focus owner; temporary focus changes are not reported here.
class FocusOwnerListener implements PropertyChangeListener {
    final FocusTrackingAction owner;

    FocusOwnerListener(FocusTrackingAction focustrackingaction) {
        owner = focustrackingaction;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        boolean flag = AboutAction.guardFlag;
        Object obj = "permanentFocusOwner";
        if (!flag) {
            // Ignores every property other than the permanent focus owner.
            if (!obj.equals(propertychangeevent.getPropertyName())) {
                return;
            }
            obj = propertychangeevent.getNewValue();
        }
        Component component = (Component) obj;
        FocusTrackingAction focustrackingaction = owner;
        JComponent jcomponent;
        if (!flag) {
            // A non-Swing component and a cleared focus (null) both pass null to the owner.
            // Tracking then stops instead of keeping a stale component.
            if (!(component instanceof JComponent)) {
                jcomponent = null;
            } else {
                jcomponent = (JComponent) component;
            }
        } else {
            jcomponent = (JComponent) component;
        }
        focustrackingaction.setFocusOwner(jcomponent);
    }
}
