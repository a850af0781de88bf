package com.daltevex.treemap;

import com.daltevex.utils.PropertyChange;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default settings for the Treemap.
 */
public abstract class AbstractTreeMapSettings implements TreeMapSettings, PropertyChange {
    /**
     * Created lazily by the first non-null property listener. It stays null until then, so every
     * user below checks for null first.
     */
    PropertyChangeSupport propertyChangeSupport;

    private final List settingsListeners;

    protected AbstractTreeMapSettings() {
        // A CopyOnWriteArrayList lets notifySettingsChanged iterate a snapshot without holding a
        // lock, so a listener can add or remove listeners while being notified.
        settingsListeners = new CopyOnWriteArrayList();
    }

    public void addTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (settingsListeners) {
            settingsListeners.add(listener);
        }
    }
    public void removeTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (settingsListeners) {
            settingsListeners.remove(listener);
        }
    }

    /**
     * This no-argument overload drops every settings listener at once.
     */
    public void removeTreeMapSettingsListener() {
        synchronized (settingsListeners) {
            settingsListeners.clear();
        }
    }

    /**
     * Listeners added during this loop are not called in this pass. An exception thrown by one
     * listener stops the ones after it.
     */
    protected void notifySettingsChanged(TreeMapSettingsEvent event) {
        for (Object settingsListener1 : settingsListeners) {
            TreeMapSettingsListener settingsListener = (TreeMapSettingsListener) settingsListener1;
            settingsListener.settingsChanged(event);
        }
    }

    /**
    * Adds the specified property change listener to receive property
    * change events from this component.  If listener is null, no exception is
    * thrown and no action is performed.
    *
    * @param listener the property change listener
    */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // A null listener is ignored, so it never forces the support object into existence.
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
    * Removes an property change listener
    *
    * @param listener the property change listener
    */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Before any listener has been added there is nothing to remove.
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
    * Returns all the registered property change listeners.
    *
    * @return the property change listeners, or an empty array if there are none
    */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        // Returns a new empty array rather than null, so callers can iterate without checking.
        if (propertyChangeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return propertyChangeSupport.getPropertyChangeListeners();
    }

    /**
    * Adds an property change listener
    *
    * @param propertyName the property name
    * @param listener the property change listener
    */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
    * Removes an property change listener
    *
    * @param propertyName the property name
    * @param listener the property change listener
    */
    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        if (propertyChangeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return propertyChangeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
    * Reports a bound property update to any registered listeners.
    * No event is fired if old and new are equal and non-null.
    *
    *
    * @param propertyName  The programmatic name of the property that
    *		was changed.
    * @param oldValue  The old value of the property.
    * @param newValue  The new value of the property.
    */
    protected synchronized void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // If no listener was ever added, nothing is fired and no support object is created.
        PropertyChangeSupport changeSupport = propertyChangeSupport;
        if (changeSupport == null) {
            return;
        }
        // PropertyChangeSupport fires nothing when old and new are equal and non-null.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
    * Reports a bound property update to any registered listeners.
    * No event is fired if old and new are equal.
    *
    * @param property  The programmatic name of the property that
    *		was changed.
    * @param oldValue  The old value of the property.
    * @param newValue  The new value of the property.
    */
    protected synchronized void firePropertyChange(String property, boolean oldValue, boolean newValue) {
        PropertyChangeSupport changeSupport = propertyChangeSupport;
        if (changeSupport == null) {
            return;
        }
        // Equal boolean values fire nothing.
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
    * Reports a bound property update to any registered listeners.
    * No event is fired if old and new are equal.
    *
    * @param property  The programmatic name of the property that
    *		was changed.
    * @param oldValue  The old value of the property.
    * @param newValue  The new value of the property.
    */
    protected synchronized void firePropertyChange(String property, int oldValue, int newValue) {
        PropertyChangeSupport changeSupport = propertyChangeSupport;
        if (changeSupport == null) {
            return;
        }
        // Equal int values fire nothing.
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }


}
