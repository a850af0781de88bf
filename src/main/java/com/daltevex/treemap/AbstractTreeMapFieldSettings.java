/*
 * Keeps property-change listeners for one field's treemap settings and turns name-based writes
 * into calls to typed setters. The listener methods and the fire methods are synchronized on this
 * instance, so registering, removing and firing never interleave. setProperty is not synchronized
 * itself; any locking depends on the setter it reaches. Callers such as editors or loaders pass a
 * property name plus a value of the exact runtime type that setter takes.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.utils.PropertyChange;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;

/**
 * The listener support is created lazily on the first non-null add. Until then, removes and fires
 * do nothing and queries return an empty array.
 */
public abstract class AbstractTreeMapFieldSettings implements TreeMapFieldSettings, PropertyChange {

    /**
     * Stays null until the first listener is registered, so every use checks it.
     */
    PropertyChangeSupport changeSupport;

    /**
     * Null listeners are ignored rather than stored.
     */
    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        // The support is created with this object as its source, so events report these settings
        // as their origin.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        // PropertyChangeSupport keeps duplicates, so adding the same listener twice makes it
        // receive each event twice.
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        // Removing null, or removing before any listener was ever added, returns quietly.
        if (listener == null || changeSupport == null) {
            return;
        }
        // For a listener added twice, one remove takes away only one of its registrations.
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        // This array also holds listeners registered for a single property name, each wrapped in a
        // PropertyChangeListenerProxy.
        return changeSupport.getPropertyChangeListeners();
    }

    public synchronized void addPropertyChangeListener(String propertyName,
                                                       PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Both add overloads build the same shared support, so named and unnamed listeners live in
        // one instance.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        // This listener hears only events whose property name equals propertyName exactly.
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName,
                                                          PropertyChangeListener listener) {
        if (listener == null || changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners(
            String propertyName) {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        // Only listeners registered under this exact name are returned, not the unnamed ones.
        return changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * Firing before any listener exists is a no-op.
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   Object oldValue, Object newValue) {
        if (changeSupport == null) {
            return;
        }
        // PropertyChangeSupport sends nothing when old and new values are equal and non-null.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected synchronized void firePropertyChange(String propertyName,
                                                   boolean oldValue, boolean newValue) {
        if (changeSupport == null) {
            return;
        }
        // Primitive values are boxed. Example: false to false sends no event, false to true sends
        // one.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected synchronized void firePropertyChange(String propertyName,
                                                   int oldValue, int newValue) {
        if (changeSupport == null) {
            return;
        }
        // Example: 3 to 3 fires nothing, while 3 to 4 fires with boxed Integer values.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Maps a property name to its typed setter. The value is cast to exactly the type shown, so
     * passing an Integer where Double is expected throws ClassCastException. A null name throws at
     * equals.
     */
    public void setProperty(final String propertyName, final Object newValue) {
        // Names are checked in order and the first match wins. A null value passes every cast
        // here, so null reaches the matching setter unchanged.
        if (propertyName.equals("algorithm")) {
            setAlgorithm((Algorithm) newValue);
        } else if (propertyName.equals("aggregation")) {
            setAggregation((Aggregation) newValue);
        } else if (propertyName.equals("scale")) {
            setScale((Scale) newValue);
        } else if (propertyName.equals("nesting")) {
            setNesting((Nesting) newValue);
        } else if (propertyName.equals("ordering")) {
            setOrdering((Ordering) newValue);
        } else if (propertyName.equals("orderingDirection")) {
            setOrderingDirection((Ordering.SortOrder) newValue);
        } else if (propertyName.equals("orderingHorizontalVanishingPoint")) {
            // Vanishing points and alignments take Integer values; a Long or Short value fails the
            // cast.
            setOrderingHorizontalVanishingPoint((Integer) newValue);
        } else if (propertyName.equals("orderingVerticalVanishingPoint")) {
            setOrderingVerticalVanishingPoint((Integer) newValue);

            // Labeling
        } else if (propertyName.equals("labeling")) {
            setLabeling((Labeling) newValue);
        } else if (propertyName.equals("labelingForeground")) {
            setLabelingForeground((Color) newValue);
        } else if (propertyName.equals("labelingEffectColor")) {
            // When this colour is non-null, paintBackground skips contrast adjustment and uses it
            // as the label's background.
            setLabelingEffectColor((Color) newValue);
        } else if (propertyName.equals("labelingFont")) {
            // The font's size acts as the lower bound when paintBackground scales background text
            // up to fill a cell.
            setLabelingFont((Font) newValue);
        } else if (propertyName.equals("labelingEffect")) {
            setLabelingEffect((EnhancedJLabel.Effect) newValue);
        } else if (propertyName.equals("labelingHorizontalAlignment")) {
            setLabelingHorizontalAlignment((Integer) newValue);
        } else if (propertyName.equals("labelingVerticalAlignment")) {
            // paintBackground reads this value as SwingConstants CENTER, TOP or BOTTOM; any other
            // value places the label at y 0.
            setLabelingVerticalAlignment((Integer) newValue);
        } else if (propertyName.equals("labelingRendering")) {
            // WordWrap makes paintBackground size text by its longest word through
            // fitTextInsideRectangle instead of the preferred-size ratio.
            setLabelingRendering((EnhancedJLabel.Rendering) newValue);
        } else if (propertyName.equals("labelingMinimumCharactersToDisplay")) {
            setLabelingMinimumCharactersToDisplay((Integer) newValue);
        } else if (propertyName.equals("labelingEffectOpacity")) {
            // Needs a Float, not a Double.
            setLabelingEffectOpacity((Float) newValue);
        } else if (propertyName.equals("labelingShrinkTextToFitShape")) {
            setLabelingShrinkTextToFitShape((Boolean) newValue);
        } else if (propertyName.equals("labelingResizeTextToFitShape")) {
            setLabelingResizeTextToFitShape((Boolean) newValue);
        } else if (propertyName.equals("labelingFloat")) {
            setLabelingFloat((Boolean) newValue);

            // Nesting
        } else if (propertyName.equals("nestingAmount")) {
            // Needs a Double. An Integer or Float value fails the cast.
            setNestingAmount((Double) newValue);
        } else if (propertyName.equals("nestingBackground")) {
            // Read back through getNestingBackground when a displayed nesting level is filled; a
            // null colour there falls back to the view background.
            setNestingBackground((Color) newValue);

            // Header
        } else if (propertyName.equals("headerForeground")) {
            setHeaderForeground((Color) newValue);
        } else if (propertyName.equals("headerEffectColor")) {
            setHeaderEffectColor((Color) newValue);
        } else if (propertyName.equals("headerBackground")) {
            setHeaderBackground((Color) newValue);
        } else if (propertyName.equals("headerFont")) {
            setHeaderFont((Font) newValue);
        } else if (propertyName.equals("headerEffect")) {
            setHeaderEffect((EnhancedJLabel.Effect) newValue);
        } else if (propertyName.equals("headerHorizontalAlignment")) {
            setHeaderHorizontalAlignment((Integer) newValue);
        } else if (propertyName.equals("headerVerticalAlignment")) {
            setHeaderVerticalAlignment((Integer) newValue);
        } else if (propertyName.equals("headerRendering")) {
            setHeaderRendering((EnhancedJLabel.Rendering) newValue);
        } else if (propertyName.equals("headerMinimumCharactersToDisplay")) {
            setHeaderMinimumCharactersToDisplay((Integer) newValue);
        } else if (propertyName.equals("headerEffectOpacity")) {
            setHeaderEffectOpacity((Float) newValue);

            // Tooltip
        } else if (propertyName.equals("tooltipForeground")) {
            setTooltipForeground((Color) newValue);
        } else if (propertyName.equals("tooltipFont")) {
            setTooltipFont((Font) newValue);
        } else if (propertyName.equals("tooltipRendering")) {
            setTooltipRendering((EnhancedJLabel.Rendering) newValue);

            // Border
        } else if (propertyName.equals("borderColor")) {
            // paintParentBorder draws with this colour only when borderThickness is above 0 and
            // the shape is not a text shape.
            setBorderColor((Color) newValue);
        } else if (propertyName.equals("borderThickness")) {
            // Needs a Double, like nestingAmount.
            setBorderThickness((Double) newValue);

        }
        else if (propertyName.equals("format")) {
            setFormat((Format) newValue);

        }
        else if (propertyName.equals("showLabel")) {
            setShowLabel((Boolean) newValue);

        }else if (propertyName.equals("colormap")) {
            // Needs a MutableColorMap; any other colour map type fails the cast.
            setColorMap((MutableColorMap) newValue);

        } else {
            // Unknown names are only reported on standard error. No exception is thrown and
            // nothing changes.
            System.err.println("Unknonw property " + propertyName);
        }
    }

}
