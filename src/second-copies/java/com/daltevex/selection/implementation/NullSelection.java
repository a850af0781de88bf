/*
 * Keeps a multi-item selection in an insertion-ordered set and reports each change through
 * notifySelectedChanged as a SimpleSelectionEvent naming the items whose state flipped. Every
 * public method is synchronized on the instance, so reads and updates of the set made through
 * these methods do not interleave. Every mutator first checks isEnabled and does nothing while it
 * is false. No method here rejects null, so null can be selected, tested and printed like any
 * other item.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Simple, lightweight implementation of a <strong>thread-safe</strong> {@link Selection}.
 *
 */
public final class NullSelection extends AbstractMutableSelection implements MutableSelection {
    /**
     * Insertion order is kept, so iterator, getSelectedSet and toString list items in the order
     * they were added.
     */
    private final Set selectedSet = new LinkedHashSet();

    public NullSelection() {
    }

    /**
     * Items go straight into the set without firing an event, and repeated items collapse into one
     * entry.
     */
    public NullSelection(Object... items) {
        this();
        Collections.addAll(selectedSet, items);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean clearSelection() {
        if (isEnabled() && isActive()) {
            // The affected set is copied before clearing, so the event still names every item that
            // was deselected.
            Set affected = new HashSet();
            affected.addAll(selectedSet);
            selectedSet.clear();
            notifySelectedChanged(new SimpleSelectionEvent(this, affected));
            return true;
        } else
            return false;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean isActive() {
        // Active means at least one item is held and the selection is enabled, so clearSelection
        // returns false on an empty or disabled selection.
        return !selectedSet.isEmpty() && isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean isSelected(Object item) {
        return selectedSet.contains(item);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void setSelected(Object item) {
        // Makes item the only selected item. Example: holding {a,b}, setSelected(b) starts
        // affected as {a,b}, drops b because it was already held, leaves {b} and fires with {a};
        // holding {}, setSelected(c) fires with {c}.
        if (isEnabled()) {
            Set affected = new HashSet();
            // Affected starts as every held item, because any of them may be dropped by the
            // replacement.
            for (Object i : selectedSet)
                affected.add(i);

            if (!isSelected(item)) {
                affected.add(item);
                selectedSet.add(item);
            } else {
                affected.remove(item);
            }

            // An empty affected set means item was already the sole selection, so nothing changes
            // and no event fires.
            if (affected.size() > 0) {
                selectedSet.clear();
                selectedSet.add(item);

                notifySelectedChanged(new SimpleSelectionEvent(this, affected));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void setSelected(Object item, boolean add) {
        // Adds or removes one item, firing only when its state actually flips.
        if (isEnabled()) {
            if (add) {
                if (!isSelected(item)) {
                    Set affected = new HashSet();
                    affected.add(item);
                    selectedSet.add(item);
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                }
            } else {
                if (isSelected(item)) {
                    Set affected = new HashSet();
                    affected.add(item);
                    selectedSet.remove(item);
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean setSelected(Iterable iterable, boolean add) {
        // Items already in the requested state are skipped and left out of the event; returns true
        // only if at least one item changed. Example: holding {a}, adding [a,b] fires with {b} and
        // returns true.
        if (isEnabled() && iterable != null) {
            if (add) {
                Set affected = new HashSet();
                for (Object item : iterable) {
                    if (!isSelected(item)) {
                        affected.add(item);
                        selectedSet.add(item);
                    }
                }
                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));

                    return true;
                }
            } else {
                Set affected = new HashSet();
                for (Object item : iterable) {
                    if (isSelected(item)) {
                        affected.add(item);
                        selectedSet.remove(item);
                    }
                }
                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean setSelected(boolean add, Object... items) {
        // Same rules as the Iterable form, applied to an array; a null array returns false.
        if (isEnabled() && items != null) {
            if (add) {
                Set affected = new HashSet();
                for (Object item : items) {
                    if (!isSelected(item)) {
                        affected.add(item);
                        selectedSet.add(item);
                    }
                }
                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                    return true;
                }
            } else {
                Set affected = new HashSet();
                for (Object item : items) {
                    if (isSelected(item)) {
                        affected.add(item);
                        selectedSet.remove(item);
                    }
                }
                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void setSelectedElements(Object... items) {
        // Replaces the whole selection with items, and affected ends as the items held before or
        // after but not both. Example: old {a,b}, items [b,c]: c is added to affected, b is
        // removed from it, giving {a,c}; the set becomes {b,c}.
        if (isEnabled() && items != null) {
            Set affected = new HashSet();
            for (Object i : selectedSet)
                affected.add(i);

            // Membership is tested against this snapshot rather than the live set, because the
            // loop adds to the live set as it goes.
            Set old = new HashSet(selectedSet);
            for (Object item : items) {
                if (!old.contains(item)) {
                    affected.add(item);
                    selectedSet.add(item);
                } else {
                    affected.remove(item);
                }
            }
            // The set is rebuilt from items, so it ends holding exactly them in their given order
            // and any old item not listed is gone.
            if (affected.size() > 0) {
                selectedSet.clear();
                Collections.addAll(selectedSet, items);

                notifySelectedChanged(new SimpleSelectionEvent(this, affected));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void setSelectedElements(Iterable iterable) {
        // The iterable is walked twice, once to work out affected and once to refill the set, so
        // it must yield the same items both times.
        if (isEnabled()) {
            if (iterable != null) {
                Set affected = new HashSet();
                for (Object i : selectedSet)
                    affected.add(i);

                Set old = new HashSet(selectedSet);
                for (Object item : iterable) {
                    if (!old.contains(item)) {
                        affected.add(item);
                        selectedSet.add(item);
                    } else {
                        affected.remove(item);
                    }
                }
                if (affected.size() > 0) {
                    selectedSet.clear();
                    for (Object item : iterable)
                        selectedSet.add(item);

                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                }
            } else if (!selectedSet.isEmpty()) {
                Set affected = new HashSet();
                for (Object i : selectedSet)
                    affected.add(i);

                selectedSet.clear();
                notifySelectedChanged(new SimpleSelectionEvent(this, affected));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized int getSelectedCount() {
        return selectedSet.size();
    }

    /**
     * {@inheritDoc}
     */
    public synchronized Set getSelectedSet() {
        // Callers get a read-only view backed by the live set, so later changes show through it.
        return Collections.unmodifiableSet(selectedSet);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized Iterator iterator() {
        // The iterator comes straight from the set, so a remove through it changes the selection
        // without firing an event.
        return selectedSet.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String toString() {
        String s = "";
        boolean first = true;
        for (Object o : selectedSet) {
            if (!first)
                s += ",";
            else
                first = false;

            // A null item prints as null instead of throwing.
            s += (o != null ? o.toString() : null);
        }

        return "SimpleSelection{" +
                "selected=" + s +
                '}';
    }
}
