/*
 * Holds any number of selected elements in an insertion-ordered set and reports each change with
 * an event naming the elements whose state flipped. Every public method synchronizes on the
 * instance, and listeners are notified while that lock is held. Changes are ignored while the
 * model is disabled, and nothing is sent when no element changed. setSelected(E) and
 * setSelectedElements replace the whole selection, while the setSelected overloads with a flag add
 * or remove only the given elements.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A simple selection model - a collection of selected elements.
 *
 * @param <E> element
 */
public final class NullSelection<E> extends AbstractMutableSelection<E> implements MutableSelection<E> {

    /**
     * The set of selected elements.
     */
    private final Set<E> selected = new LinkedHashSet<E>();

    /**
     * Creates a new instance.
     */
    public NullSelection() {
    }

    /**
     * Creates a new instance.
     *
     * @param selected selection
     */
    public NullSelection(E... selected) {
        // Duplicates collapse and first-seen order is kept; no event is sent during construction.
        this();
        Collections.addAll(this.selected, selected);
    }


    public synchronized boolean clearSelection() {
        if (isEnabled() && isActive()) {
            // The affected elements are copied before clearing, since the event must name what was
            // selected.
            Set<E> affected = new HashSet<E>();
            affected.addAll(selected);
            selected.clear();
            notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isActive() {
        return !selected.isEmpty() && isEnabled();
    }

    public synchronized boolean isSelected(E e) {
        return selected.contains(e);
    }

    /**
     * Affected starts as the old selection, gains e if it was new, and loses e if it was already
     * there. With {a, b} and e = a the event names only b; with just {a} and e = a nothing is
     * affected and nothing is sent.
     */
    public synchronized void setSelected(E e) {
        if (isEnabled()) {
            Set<E> affected = new HashSet<E>();
            for (E selected : this.selected) {
                affected.add(selected);
            }
            if (!isSelected(e)) {
                affected.add(e);
                this.selected.add(e);
            } else {
                affected.remove(e);
            }
            // The set is rebuilt with e alone, which drops every other element.
            if (affected.size() > 0) {
                selected.clear();
                this.selected.add(e);
                notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
            }
        }
    }

    /**
     * Flips one element and sends an event naming only it, and only if its state really changed.
     */
    public synchronized void setSelected(E e, boolean select) {
        if (isEnabled()) {
            if (select) {
                if (!isSelected(e)) {
                    Set<E> affected = new HashSet<E>();
                    affected.add(e);
                    this.selected.add(e);
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                }
            } else {
                if (isSelected(e)) {
                    Set<E> affected = new HashSet<E>();
                    affected.add(e);
                    this.selected.remove(e);
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                }
            }
        }
    }

    /**
     * Adds or removes each given element and reports only those that actually changed, returning
     * true when at least one did; null input returns false.
     */
    public synchronized boolean setSelected(Iterable<E> es, boolean select) {
        if (isEnabled() && es != null) {
            if (select) {
                Set<E> affected = new HashSet<E>();
                for (E element : es) {
                    if (!isSelected(element)) {
                        affected.add(element);
                        selected.add(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                    return true;
                }
            } else {
                Set<E> affected = new HashSet<E>();
                for (E element : es) {
                    if (isSelected(element)) {
                        affected.add(element);
                        selected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same as the Iterable overload, over an array.
     */
    public synchronized boolean setSelected(boolean selected, E... es) {
        if (isEnabled() && es != null) {
            if (selected) {
                Set<E> affected = new HashSet<E>();
                for (E element : es) {
                    if (!isSelected(element)) {
                        affected.add(element);
                        this.selected.add(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                    return true;
                }
            } else {
                Set<E> affected = new HashSet<E>();
                for (E element : es) {
                    if (isSelected(element)) {
                        affected.add(element);
                        this.selected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                    return true;
                }
            }
        }

        return false;
    }

    public synchronized void setSelectedElements(E... es) {
        if (isEnabled() && es != null) {
            Set<E> affected = new HashSet<E>();
            for (E element : selected) {
                affected.add(element);
            }

            // old is a snapshot, because selected grows inside the loop and would otherwise hide
            // which elements were new. With {a, b} and es = [b, c], affected starts as {a, b},
            // loses b and gains c, so the event names {a, c} and the set becomes b, c.
            Set<E> old = new HashSet<E>(selected);
            for (E element : es) {
                if (!old.contains(element)) {
                    affected.add(element);
                    selected.add(element);
                } else {
                    affected.remove(element);
                }
            }

            // The same elements in another order leave affected empty, so the stored order stays
            // and listeners hear nothing.
            if (affected.size() > 0) {
                selected.clear();
                Collections.addAll(selected, es);
                notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
            }
        }
    }

    /**
     * Like the array form, except that a null Iterable clears the selection and reports every
     * element that was selected.
     */
    public synchronized void setSelectedElements(Iterable<E> es) {
        if (isEnabled()) {
            if (es != null) {
                Set<E> affected = new HashSet<E>();
                for (E element : selected) {
                    affected.add(element);
                }

                Set<E> old = new HashSet<E>(selected);
                for (E element : es) {
                    if (!old.contains(element)) {
                        affected.add(element);
                        selected.add(element);
                    } else {
                        affected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    selected.clear();
                    for (E element : es) {
                        selected.add(element);
                    }

                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                }

            } else {
                if (!selected.isEmpty()) {
                    Set<E> affected = new HashSet<E>();
                    for (E element : selected) {
                        affected.add(element);
                    }

                    selected.clear();
                    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
                }
            }
        }
    }

    /**
     * Unlike isActive, the count ignores the enabled flag.
     */
    public synchronized int getSelectedCount() {
        return selected.size();
    }

    /**
     * An unmodifiable view of the live set, so later changes show through it.
     */
    public synchronized Set<E> getSelectedSet() {
        return Collections.unmodifiableSet(selected);
    }

    /**
     * The iterator walks the live set and is used outside the lock, which covers only its
     * creation.
     */
    public synchronized Iterator<E> iterator() {
        return selected.iterator();
    }

    @Override
    public synchronized String toString() {
        String selection = "";
        boolean first = true;
        for (E element : selected) {
            if (!first) {
                selection += ",";
            } else {
                first = false;
            }
            // Null elements appear as the text null.
            selection += element != null ? element.toString() : null;
        }

        return "SimpleSelection{" +
                "selected=" + selection +
                '}';
    }
}
