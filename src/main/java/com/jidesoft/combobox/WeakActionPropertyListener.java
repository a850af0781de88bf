/*
 * The base for property listeners that an Action holds, while each listener refers to its
 * component only weakly. Every registration first drains a queue shared by all instances, removing
 * from its Action each listener whose component has been garbage collected. It then wraps the new
 * component in an ActionReference that points back to this listener.
 */
package com.jidesoft.combobox;

import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.JComponent;

abstract class WeakActionPropertyListener implements PropertyChangeListener {
    /**
     * Static and created on the first register call, so every instance enqueues onto the same
     * queue.
     */
    private static ReferenceQueue queue;
    private WeakReference reference;
    private Action action;

    /**
     * register runs before action is assigned, so during the drain this listener's own action
     * field is still null.
     */
    WeakActionPropertyListener(JComponent component, Action action1) {
        register(component);
        action = action1;
    }

    public void register(JComponent component) {
        int flag = PopupComponent.flag1;

        if (flag == 0) {
            if ((queue == null)) {
                queue = new ReferenceQueue();
            }
        }

        // detach the listeners whose components have been garbage collected
        ActionReference collected;
        while ((collected = (ActionReference) queue.poll()) != null) {
            WeakActionPropertyListener listener = (WeakActionPropertyListener) collected.getOwner();
            Action action1 = listener.getAction();

            if (flag != 0) {
                return;
            }

            // A collected listener with no action has nothing to detach from.
            if (action1 != null) {
                action1.removePropertyChangeListener(listener);
            }
        }

        reference = new ActionReference(component, queue, this);
    }

    public JComponent getComponent() {
        // Returns null once the component has been garbage collected.
        return (JComponent) reference.get();
    }

    public Action getAction() {
        return action;
    }
}
