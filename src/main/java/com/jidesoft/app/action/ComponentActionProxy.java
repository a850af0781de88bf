/*
 * Acts as a proxy that forwards to whatever action the focused Swing component exposes in its
 * ActionMap under a configured key. FocusTrackingAction supplies focus changes through
 * setFocusOwner, which looks up the target, moves the ActionEnabledListener from the old target to
 * the new one and copies the target's enabled state. Performing the proxy re-fires the target with
 * a new ActionEvent whose source is the focused component. The target field is shared with
 * ActionEnabledListener, which reads it on every property change.
 */
package com.jidesoft.app.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

// Forwards to the action registered under the same key in the focused component's ActionMap.
public class ComponentActionProxy extends FocusTrackingAction {

    /**
     * A single listener instance, so the same object can be removed from the old target and added
     * to the new one.
     */
    private PropertyChangeListener enabledListener;
    /**
     * Key, or ';'-separated list of keys, looked up in the focus owner's ActionMap.
     */
    private String actionKey;
    /**
     * Current target; package-private so ActionEnabledListener can read it; null when the focused
     * component maps nothing under the key.
     */
    Action action;

    public ComponentActionProxy(String key, boolean enabled) {
        actionKey = key;
        enabledListener = new ActionEnabledListener(this);
        // This initial enabled state holds until the first focus change sets a target.
        setEnabled(enabled);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        ComponentActionProxy proxy = this;
        // With AboutAction.guardFlag clear, nothing happens when no target was found.
        if (!AboutAction.guardFlag) {
            if (proxy.action == null) {
                return;
            }
            proxy = this;
        }
        proxy.runAction(action, event);
    }

    protected void runAction(Action target, ActionEvent event) {
        // Re-reads the focus owner, so the call is dropped when no component has focus.
        JComponent focusOwner = getFocusOwner();
        JComponent owner = focusOwner;
        if (!AboutAction.guardFlag) {
            if (owner == null) {
                return;
            }
            owner = focusOwner;
        }
        fireAction(owner, target, event);
    }

    public static void fireAction(JComponent component, Action target, ActionEvent event) {
        // 1001 is ActionEvent.ACTION_PERFORMED; the command comes from the target's
        // ActionCommandKey value, and the modifiers are copied from the incoming event, or set to
        // 0 when that event is null.
        ActionEvent forwarded = new ActionEvent(component, 1001, (String) target.getValue("ActionCommandKey"), event != null ? event.getModifiers() : 0);
        target.actionPerformed(forwarded);
    }

    @Override
    public void setFocusOwner(JComponent focusOwner) {
        boolean guard = AboutAction.guardFlag;
        super.setFocusOwner(focusOwner);
        // If the old target is still what the new focus owner maps to, only its enabled state is
        // re-copied and the listener stays attached.
        Action oldAction = action;
        if (!guard) {
            if (oldAction != null) {
                oldAction = action;
                if (!guard) {
                    if (oldAction == findAction(actionKey)) {
                        setEnabled(action.isEnabled());
                        return;
                    }
                    oldAction = action;
                }
            } else {
                oldAction = action;
            }
        }
        if (!guard) {
            if (oldAction != null) {
                oldAction = action;
                // Detach before replacing, so the old target no longer drives this proxy's enabled
                // state.
                oldAction.removePropertyChangeListener(enabledListener);
                action = null;
            }
        } else {
            oldAction.removePropertyChangeListener(enabledListener);
            action = null;
        }
        // A null focus owner, which FocusOwnerListener passes for non-JComponent owners, leaves
        // the proxy disabled.
        if (focusOwner != null) {
            action = findAction(actionKey);
            ComponentActionProxy proxy = this;
            if (!guard) {
                if (proxy.action != null) {
                    // Attach to the new target and copy its current enabled state, so later
                    // changes keep flowing in.
                    action.addPropertyChangeListener(enabledListener);
                    setEnabled(action.isEnabled());
                    if (!guard) {
                        return;
                    }
                }
                proxy = this;
            }
            // No matching action for the new owner disables the proxy.
            proxy.setEnabled(false);
            if (!guard) {
                return;
            }
        }
        setEnabled(false);
    }

    // The key may list several alternatives separated by ';'; the first one found wins.
    public Action findAction(String key) {
        boolean guard = AboutAction.guardFlag;
        JComponent focusOwner = getFocusOwner();
        if (focusOwner != null) {
            // Example: key "cut;cut-to-clipboard" tries "cut" first, then "cut-to-clipboard"; the
            // result is null when neither is mapped or when nothing has focus.
            String alternatives[] = key.split(";");
            int count = alternatives.length;
            int j = 0;
            do {
                if (j >= count) {
                    return null;
                }
                String alternative = alternatives[j];
                Action found = focusOwner.getActionMap().get(alternative);
                if (!guard) {
                    if (found != null) {
                        return found;
                    }
                    j++;
                }
            } while (!guard);
        }
        return null;
    }
}
