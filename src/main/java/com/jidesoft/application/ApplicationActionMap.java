package com.jidesoft.application;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * An ApplicationActionMap is an ActionMap designed to associate itself with an
 * Application2. Actions put into the map get the application set as their
 * "Application" value.
 */
public class ApplicationActionMap extends ActionMap {

    /**
     * The PropertyChangeSupport for this ActionMap.
     */
    private java.beans.PropertyChangeSupport propertyChangeSupport =
            new java.beans.PropertyChangeSupport(this);

    /** The owner of this ApplicationActionMap. */
    private Application2 application;

    /**
     * Constructs an ApplicationActionMap instance for the given application.
     *
     * @param app the application to which this action map is associated.
     */
    public ApplicationActionMap(Application2 app) {
        application = app;
    }

    /**
     * Adds an Action to this ApplicationActionMap.
     * This is identical to the put method of the base class,
     * but will fire a property change event for the action key
     * being added to the action map.
     *
     * @param actionKey the key with which to associate the Action
     * @param action the Action to be stored under the specified key
     */
    @Override
    public void put(Object actionKey, Action action) {
        // Captured before super.put replaces the entry, so the event and the cleanup see the
        // displaced action.
        Action old = get(actionKey);

        super.put(actionKey, action);

        // The new action is tagged with the owning application. The displaced one has its
        // "Application" value cleared.
        if (action != null) {
            action.putValue("Application", getApplication());
        }

        if (old != null && old != action) {
            old.putValue("Application", null);
        }

        // Fire the property change.
        firePropertyChange(actionKey, old, action);
    }

    /**
     * Removes an ActionKey from this ApplicationActionMap. This is identical
     * to the remove method of the base class except the property change is fired.
     *
     * @param actionKey the key with which to associate the Action
     */
    @Override
    public void remove(Object actionKey) {
        Action old = get(actionKey);

        super.remove(actionKey);

        if (old != null) {
            old.putValue("Application", null);
        }

        // remove fires only when an action was actually present, while put fires on every call.
        if (old != null) {
            // Fire the property change.
            firePropertyChange(actionKey, old, null);
        }
    }

    /**
     * Obtains the application that owns this action map.
     *
     * @return the application to which this action map is
     *         associated.
     */
    public Application2 getApplication() {
        return application;
    }

    /**
     * Invokes an action based on the ActionMap key provided.
     *
     * @param actionName The ActionName to invoke
     * @return true if there was a matching key binding.
     */
    public boolean invoke(String actionName) {
        Action targetAction = get(actionName);

        if (targetAction == null) {
            return false;
        }

        // The event source is the application, not the map, and the command string is the key.
        targetAction.actionPerformed(
                new ActionEvent(
                        getApplication(),
                        ActionEvent.ACTION_PERFORMED,
                        actionName));

        return true;
    }

    /**
     * Adds a listener that is told of each action put into or removed from this map.
     *
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener added by {@link #addPropertyChangeListener}.
     *
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Protected method to fire the appropriate property change on this
     * ApplicationActionMap.
     *
     * @param actionKey the property to change
     * @param old the old values for the property
     * @param action the new value for the property
     */
    protected void firePropertyChange(Object actionKey,
            Action old,
            Action action) {
        // A snapshot of the listeners, so a listener added during delivery does not receive this
        // event.
        PropertyChangeListener[] listeners =
                propertyChangeSupport.getPropertyChangeListeners();

        PropertyChangeEvent event = new PropertyChangeEvent(
                this,
                actionKey.toString(),
                old,
                action);

        // Deliver the event to the listeners registered on the action map itself.
        for (PropertyChangeListener listener : listeners) {
            // A throwing listener is logged, and the remaining listeners still receive the event.
            try {
                listener.propertyChange(event);
            } catch (RuntimeException e) {
                Application2.logError("Error fireing property change.", e);
            }
        }
    }
}
