/*
 * Keeps one settings property and a single selection in step in both directions. A change to the
 * property pushes get() into the selection, and a selection change is handed to set() as T.
 * Subclasses supply get and set to read and write that property's value.
 */
package com.daltevex.treemap.v3.model;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class SingleSelectionSettingsCoordinator<T> {

    /**
     * Ends by copying the current setting into the selection. Because get() runs here, inside the
     * superclass constructor, a subclass's get must not rely on fields that its own constructor
     * has yet to assign.
     */
    public SingleSelectionSettingsCoordinator(TreeMapSettings settings, String property, final MutableSingleSelection selection) {
        settings.addPropertyChangeListener(property, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                selection.setSelected(get());
            }
        });

        selection.addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent singleSelectionEvent) {
                set((T) singleSelectionEvent.getModel().getSelected());
            }
        });

        selection.setSelected(get());
    }

    /**
     * Same wiring and initial push as the constructor above, for field-level settings.
     */
    public SingleSelectionSettingsCoordinator(TreeMapFieldSettings settings, String property, final MutableSingleSelection selection) {
        settings.addPropertyChangeListener(property, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                selection.setSelected(get());
            }
        });

        selection.addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent singleSelectionEvent) {
                set((T) singleSelectionEvent.getModel().getSelected());
            }
        });

        selection.setSelected(get());
    }

    public abstract T get();

    public abstract void set(T value);
}
