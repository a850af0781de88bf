/*
 * Keeps a multi-item selection in a ConcurrentLinkedHashSet and reports each change through
 * notifySelectedChanged as a SimpleSelectionEvent naming the items whose state flipped. Methods
 * take no lock of their own and work directly on the shared set. Every mutator does nothing while
 * isEnabled is false. The single-item methods treat null specially: isSelected(null) is false,
 * setSelected(null) clears, and setSelected(null, add) is ignored.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;
import com.daltevex.utils.ConcurrentLinkedHashSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Simple, lightweight implementation of a <strong>thread-safe</strong> {@link Selection}.
 *
 */
public final class SimpleSelection extends AbstractMutableSelection implements MutableSelection {
    /**
     * The set is the only selection state held here.
     */
    private final Set selectedSet = new ConcurrentLinkedHashSet();

    public SimpleSelection() {
    }

    /**
     * Items are added without firing an event.
     */
    public SimpleSelection(Object... items) {
        this();
        Collections.addAll(selectedSet, items);
    }

    /**
     * {@inheritDoc}
     */
    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            Set affected = new HashSet();
            // The affected set is copied before clearing, so the event names every item that was
            // deselected.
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
    public boolean isActive() {
        return !selectedSet.isEmpty() && isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSelected(Object item) {
        // Null is never reported as selected, whatever the set holds.
        return item != null && selectedSet.contains(item);
    }

    /**
     * {@inheritDoc}
     */
    public void setSelected(Object item) {
        // Makes item the only selected item. Example: holding {a,b}, setSelected(b) starts
        // affected as {a,b}, drops b because it was held, leaves {b} and fires with {a}; if b was
        // already the sole item, affected is empty and nothing fires.
        if (isEnabled()) {
            if (item != null) {
                Set affected = new HashSet();
                for (Object i : selectedSet)
                    affected.add(i);

                if (!isSelected(item)) {
                    affected.add(item);
                    selectedSet.add(item);
                } else {
                    affected.remove(item);
                }

                if (affected.size() > 0) {
                    selectedSet.clear();
                    selectedSet.add(item);

                    notifySelectedChanged(new SimpleSelectionEvent(this, affected));
                }
            } else {
                // Null clears the whole selection through clearSelection, which fires only if
                // something was held.
                clearSelection();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setSelected(Object item, boolean add) {
        // A null item is ignored in both modes.
        if (isEnabled() && item != null) {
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
    public boolean setSelected(Iterable iterable, boolean add) {
        // Each item is tested against the set as it stands, so a repeated item is changed and
        // reported once; returns true only when some item changed state.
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
    public boolean setSelected(boolean add, Object... items) {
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
    public void setSelectedElements(Object... items) {
        // Replaces the whole selection with items, and affected ends as the items held before or
        // after but not both. Example: old {a,b}, items [b,c] gives affected {a,c} and a final set
        // {b,c}.
        if (isEnabled() && items != null) {
            Set affected = new HashSet();
            for (Object i : selectedSet)
                affected.add(i);

            // Given skips repeats. With old {a} and items [b,b], the first b joins the set and
            // affected becomes {a,b}; without the skip, the second b would test as selected and be
            // dropped from affected.
            Set given = new HashSet();
            for (Object item : items) {
                if (!given.add(item))
                    continue;
                if (!isSelected(item)) {
                    affected.add(item);
                    selectedSet.add(item);
                } else {
                    affected.remove(item);
                }
            }
            // The set is rebuilt from items, so any old item not listed is removed.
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
    public void setSelectedElements(Iterable iterable) {
        // The iterable is walked twice, once to work out affected and once to refill the set, so
        // it must yield the same items both times.
        if (isEnabled()) {
            if (iterable != null) {
                Set affected = new HashSet();
                for (Object i : selectedSet)
                    affected.add(i);

                Set given = new HashSet();
                for (Object item : iterable) {
                    if (!given.add(item))
                        continue;
                    if (!isSelected(item)) {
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
    public int getSelectedCount() {
        return selectedSet.size();
    }

    /**
     * {@inheritDoc}
     */
    public Set getSelectedSet() {
        // Callers get a read-only view backed by the live set, so later changes show through it.
        return Collections.unmodifiableSet(selectedSet);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator iterator() {
        // The iterator comes straight from the set, so any removal through it bypasses events.
        return selectedSet.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        String s = "";
        boolean first = true;
        for (Object o : selectedSet) {
            if (!first)
                s += ",";
            else
                first = false;

            s += o.toString();
        }

        return "SimpleSelection{" +
                "selected=" + s +
                '}';
    }
}
