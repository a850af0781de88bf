package com.jidesoft.app.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

// Forwards to the action registered under the same key in the focused component's ActionMap.
public class ComponentActionProxy extends FocusTrackingAction {

    /**
     * Kept as one instance so the same listener can be removed from the old target when focus
     * moves.
     */
    private PropertyChangeListener enabledListener;
    /**
     * Looked up in the focused component's ActionMap. It may hold several ';'-separated
     * alternatives.
     */
    private String actionKey;
    /**
     * The target action for the current focus owner, or null when the focused component has none.
     */
    Action action;

    /**
     * The given flag is the enabled state until the first focus change.
     */
    public ComponentActionProxy(String s, boolean flag) {
        actionKey = s;
        enabledListener = new ActionEnabledListener(this);
        setEnabled(flag);
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        ComponentActionProxy componentactionproxy = this;
        if (!AboutAction.guardFlag) {
            // With no target for the current focus, the command is ignored.
            if (componentactionproxy.action == null) {
                return;
            }
            componentactionproxy = this;
        }
        componentactionproxy.runAction(action, actionevent);
    }

    protected void runAction(Action action1, ActionEvent actionevent) {
        // Fires only while a component holds focus. The new event's source is that component.
        JComponent jcomponent = getFocusOwner();
        JComponent jcomponent1 = jcomponent;
        if (!AboutAction.guardFlag) {
            if (jcomponent1 == null) {
                return;
            }
            jcomponent1 = jcomponent;
        }
        fireAction(jcomponent1, action1, actionevent);
    }

    public static void fireAction(JComponent jcomponent, Action action1, ActionEvent actionevent) {
        // Builds an ACTION_PERFORMED (1001) event with the action's own command key. It keeps the
        // caller's modifiers, or uses 0 when no event was given.
        ActionEvent actionevent1 = new ActionEvent(jcomponent, 1001, (String) action1.getValue("ActionCommandKey"), actionevent != null ? actionevent.getModifiers() : 0);
        action1.actionPerformed(actionevent1);
    }

    /**
     * If focus resolves to the same action, only the enabled state is refreshed and the listener
     * stays attached. Otherwise the listener is detached before the new lookup, so a stale action
     * can no longer drive this proxy. No focus owner or no match leaves it disabled.
     */
    @Override
    public void setFocusOwner(JComponent jcomponent) {
        boolean flag = AboutAction.guardFlag;
        super.setFocusOwner(jcomponent);
        Action action1 = action;
        if (!flag) {
            if (action1 != null) {
                action1 = action;
                if (!flag) {
                    if (action1 == findAction(actionKey)) {
                        setEnabled(action.isEnabled());
                        return;
                    }
                    action1 = action;
                }
            } else {
                action1 = action;
            }
        }
        if (!flag) {
            if (action1 != null) {
                action1 = action;
                action1.removePropertyChangeListener(enabledListener);
                action = null;
            }
        } else {
            action1.removePropertyChangeListener(enabledListener);
            action = null;
        }
        if (jcomponent != null) {
            action = findAction(actionKey);
            ComponentActionProxy componentactionproxy = this;
            if (!flag) {
                if (componentactionproxy.action != null) {
                    action.addPropertyChangeListener(enabledListener);
                    setEnabled(action.isEnabled());
                    if (!flag) {
                        return;
                    }
                }
                componentactionproxy = this;
            }
            componentactionproxy.setEnabled(false);
            if (!flag) {
                return;
            }
        }
        setEnabled(false);
    }

    // The key may list several alternatives separated by ';'; the first one found wins.
    public Action findAction(String s) {
        boolean flag = AboutAction.guardFlag;
        JComponent jcomponent = getFocusOwner();
        // Returns null when nothing has focus or no alternative is mapped.
        if (jcomponent != null) {
            String as[] = s.split(";");
            int i = as.length;
            int j = 0;
            do {
                if (j >= i) {
                    return null;
                }
                String s1 = as[j];
                Action action1 = jcomponent.getActionMap().get(s1);
                if (!flag) {
                    if (action1 != null) {
                        return action1;
                    }
                    j++;
                }
            } while (!flag);
        }
        return null;
    }
}
