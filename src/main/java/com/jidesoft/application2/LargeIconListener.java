/*
 * Keeps a toolbar button's icon and text in step with its action. When the action reports a
 * "LargeIcon" change, it reapplies the action's icons to the button through the owning manager.
 */
package com.jidesoft.application2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

// reapplies the action's icons to the button when its large icon changes
class LargeIconListener implements PropertyChangeListener {

    AbstractButton button;
    final ApplicationToolBarManager owner;

    LargeIconListener(ApplicationToolBarManager owner, AbstractButton button) {
        this.owner = owner;
        this.button = button;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("LargeIcon")) {
            // The event source is cast to Action, so this listener works only when registered on
            // an Action.
            owner.applyActionIcon(button, (Action) event.getSource());
        }
    }
}
