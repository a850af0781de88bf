/*
 * Mirrors the enabled state of a ComponentActionProxy's current target action onto the proxy
 * whenever that target fires a property change.
 */
package com.jidesoft.app.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ActionEnabledListener implements PropertyChangeListener {
    final ComponentActionProxy owner;

    ActionEnabledListener(ComponentActionProxy componentactionproxy) {
        owner = componentactionproxy;
    }

    /**
     * Any property change, not only a change of enabled, re-copies the state; with
     * AboutAction.guardFlag clear, a proxy without a target is left untouched.
     */
    public void propertyChange(PropertyChangeEvent event) {
        ComponentActionProxy componentactionproxy = owner;
        if (!AboutAction.guardFlag) {
            if (componentactionproxy.action == null) {
                return;
            }
            componentactionproxy = owner;
        }
        componentactionproxy.setEnabled(owner.action.isEnabled());
    }
}
