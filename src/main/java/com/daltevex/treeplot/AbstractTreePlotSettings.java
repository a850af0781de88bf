/*
 * Serves as the base for tree plot settings and keeps two independent sets of listeners. Settings
 * listeners are notified through notifySettingsChanged, while bean property listeners go through a
 * PropertyChangeSupport that is created only when the first one is added. Until then the fire
 * methods do nothing and the getters return empty arrays. Property methods synchronize on this
 * object, while settings listeners live in a copy-on-write list.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapSettingsEvent;
import com.daltevex.treemap.TreeMapSettingsListener;
import com.daltevex.utils.PropertyChange;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractTreePlotSettings implements TreePlotSettings, PropertyChange {
    /**
     * Stays null until a property listener is added, so each property method checks it first.
     */
    PropertyChangeSupport propertyChangeSupport;

    protected AbstractTreePlotSettings() {
    }

    /**
     * The listeners for settings changed events.
     */
    private final List<TreeMapSettingsListener> treeMapSettingsListeners = new CopyOnWriteArrayList<>();

    // Interface

    @Override
    public void addTreeMapSettingsListener(TreeMapSettingsListener listener) {
        // The copy-on-write list allows add and remove during iteration without this lock; the
        // lock only orders these three methods against each other.
        synchronized (treeMapSettingsListeners) {
            treeMapSettingsListeners.add(listener);
        }
    }

    @Override
    public void removeTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (treeMapSettingsListeners) {
            treeMapSettingsListeners.remove(listener);
        }
    }

    @Override
    public void removeTreeMapSettingsListener() {
        synchronized (treeMapSettingsListeners) {
            treeMapSettingsListeners.clear();
        }
    }


    /**
     * Iterates a snapshot of the list without locking, so listeners added or removed during
     * notification do not change the current pass, and a listener that throws stops the ones after
     * it.
     */
    protected void notifySettingsChanged(TreeMapSettingsEvent treeMapSettingsEvent) {
        for (TreeMapSettingsListener treeMapSettingsListener : treeMapSettingsListeners) {
            treeMapSettingsListener.settingsChanged(treeMapSettingsEvent);
        }
    }

    @Override
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are ignored rather than stored.
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing before any listener was added does nothing.
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (propertyChangeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return propertyChangeSupport.getPropertyChangeListeners();
    }

    @Override
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        if (propertyChangeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return propertyChangeSupport.getPropertyChangeListeners(propertyName);
    }


    protected synchronized void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (propertyChangeSupport == null) {
            return;
        }
        // PropertyChangeSupport sends no event when old and new values are equal and non-null, and
        // listeners run while this object's lock is held.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected synchronized void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        if (propertyChangeSupport == null) {
            return;
        }
        // Equal boolean values send no event; the same holds for the int overload below.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected synchronized void firePropertyChange(String propertyName, int oldValue, int newValue) {
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

}
