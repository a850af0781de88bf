/*
 * Keeps a set of selected elements that any number of elements may join, and reports each change
 * to listeners as a SimpleSelectionEvent naming the elements whose state flipped. Every mutator
 * does nothing while the selection is disabled. Each one builds an affected set by comparing the
 * request with the current contents, changes the backing set, and notifies only when that affected
 * set is non-empty. Replace operations compute the symmetric difference of old and new contents,
 * so an element present in both is never reported. Events fire after the backing set has changed,
 * so listeners calling isSelected see the new state.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;
import com.daltevex.utils.ConcurrentLinkedHashSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Mutable selection that supports multi-selection.
 *
 */
public final class SimpleSelection<E> extends AbstractMutableSelection<E> implements MutableSelection<E> {

    /**
     * Backing set used by every method. The constructor and all mutators write it directly, and
     * getSelectedSet and iterator expose it without copying.
     */
    private final Set<E> selected = new ConcurrentLinkedHashSet<E>();

    public SimpleSelection() {
    }

    /**
     * Seeds the set directly, bypassing the enabled check and firing no event.
     */
    public SimpleSelection(E... selection) {
        this();
        Collections.addAll(selected, selection);
    }

    /**
     * Returns true only when the selection is enabled and non-empty, the two conditions isActive
     * checks. An empty or disabled selection returns false and fires nothing.
     */
    @Override
    public boolean clearSelection() {
        boolean changed = false;
        if (isEnabled() && isActive()) {
            // Copies the contents before clearing, because the event must name every element that
            // was deselected.
            Set<E> affected = new HashSet<E>();
            affected.addAll(selected);
            selected.clear();
            changed = true;
            notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
        }
        return changed;
    }

    public boolean isActive() {
        return !selected.isEmpty() && isEnabled();
    }

    @Override
    public boolean isSelected(E element) {
        return element != null && selected.contains(element);
    }

    /**
     * Replaces the whole selection with one element, and a null element clears instead. Example:
     * with contents {a, b}, setSelected(b) copies {a, b} into affected, finds b already selected
     * and drops it, leaving {a}. The set is then cleared, b is re-added and an event for {a}
     * fires. With contents {b} alone the affected set ends empty and nothing happens.
     */
    @Override
    public void setSelected(E element) {
        if (isEnabled()) {
            if (element != null) {
                Set<E> affected = new HashSet<E>();
                for (E e : selected) {
                    affected.add(e);
                }

                if (!isSelected(element)) {
                    affected.add(element);
                    selected.add(element);
                } else {
                    affected.remove(element);
                }

                if (affected.size() > 0) {
                    selected.clear();
                    selected.add(element);
                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                }
            } else {
                clearSelection();
            }
        }
    }

    /**
     * Changes one element and fires an event naming it only when its state actually flips. A null
     * element is ignored.
     */
    @Override
    public void setSelected(E element, boolean select) {
        if (isEnabled() && element != null) {
            if (select) {
                if (!isSelected(element)) {
					Set<E> affected = new HashSet<E>();
					affected.add(element);
					selected.add(element);
					notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
				}
            } else {
                if (isSelected(element)) {
					final Set<E> affected = new HashSet<E>();
					affected.add(element);
					selected.remove(element);
					notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
				}
            }
        }
    }

    /**
     * Applies one select or deselect flag to every element and returns true only if at least one
     * changed. Elements already in the requested state are left out of the event, so it names only
     * real changes. A null iterable returns false.
     */
    @Override
    public boolean setSelected(Iterable<E> elements, boolean select) {
        if (isEnabled() && elements != null) {
            if (select) {
                Set<E> affected = new HashSet<E>();
                for (E element : elements) {
                    if (!isSelected(element)) {
                        affected.add(element);
                        selected.add(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                    return true;
                }
            } else {
                Set<E> affected = new HashSet<E>();
                for (E element : elements) {
                    if (isSelected(element)) {
                        affected.add(element);
                        selected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Varargs twin of the Iterable overload with the same rules: one event for all flipped
     * elements, and true only when something changed.
     */
    @Override
    public boolean setSelected(boolean select, E... elements) {
        if (isEnabled() && elements != null) {
            if (select) {
                Set<E> affected = new HashSet<E>();
                for (E element : elements) {
                    if (!isSelected(element)) {
                        affected.add(element);
                        selected.add(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                    return true;
                }
            } else {
                Set<E> affected = new HashSet<E>();
                for (E element : elements) {
                    if (isSelected(element)) {
                        affected.add(element);
                        selected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Makes the given elements the whole selection. affected starts as the old contents, and each
     * distinct new element is either added to it (newly selected) or removed from it (kept), which
     * leaves the symmetric difference. Example: old {a, b} and new [b, c] give {a, b}, then {a}
     * after b, then {a, c} after c, so one event names a and c.
     */
    @Override
    public void setSelectedElements(E... elements) {
        if (isEnabled() && elements != null) {
            Set<E> affected = new HashSet<E>();
            for (E e : selected) {
                affected.add(e);
            }

            // Skips repeats. Without this check, the second c in [c, c] would find c already added
            // to the set and drop it from affected again.
            Set<E> given = new HashSet<E>();
            for (E element : elements) {
                if (!given.add(element)) {
                    continue;
                }
                if (!isSelected(element)) {
                    affected.add(element);
                    selected.add(element);
                } else {
                    affected.remove(element);
                }
            }

            // Rebuilds the set from the arguments only when something differs, so a call with the
            // current contents is silent.
            if (affected.size() > 0) {
                selected.clear();
                Collections.addAll(selected, elements);
                notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
            }
        }
    }

    /**
     * Iterable form of the replace above. It walks elements twice, once to compute the difference
     * and once to refill the set, so the iterable must yield the same elements on the second pass.
     * Unlike the varargs form, null here clears the selection and fires an event for all former
     * elements.
     */
    @Override
    public void setSelectedElements(Iterable<E> elements) {
        if (isEnabled()) {
            if (elements != null) {
                Set<E> affected = new HashSet<E>();
                for (E e : selected) {
                    affected.add(e);
                }

                Set<E> given = new HashSet<E>();
                for (E element : elements) {
                    if (!given.add(element)) {
                        continue;
                    }
                    if (!isSelected(element)) {
                        affected.add(element);
                        selected.add(element);
                    } else {
                        affected.remove(element);
                    }
                }

                if (affected.size() > 0) {
                    selected.clear();

                    for (E element : elements) {
                        selected.add(element);
                    }

                    notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
                }
            } else if (!selected.isEmpty()) {
                Set<E> affected = new HashSet<E>();
                for (E e : selected) {
                    affected.add(e);
                }
                selected.clear();
                notifySelectedChanged(new SimpleSelectionEvent<E>(SimpleSelection.this, affected));
            }
        }
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Read-only view of the live backing set, so it reflects later changes.
     */
    @Override
    public Set<E> getSelectedSet() {
        return Collections.unmodifiableSet(selected);
    }

    /**
     * Iterates the backing set directly rather than a copy.
     */
    @Override
    public Iterator<E> iterator() {
        return selected.iterator();
    }

    /**
     * Joins the elements with commas in the set's iteration order, e.g.
     * SimpleSelection{selected=a,b}.
     */
    @Override
    public String toString() {
        String s = "";
        boolean isFirst = true;

        for (E e : selected) {
            if (!isFirst) {
                s += ",";
            } else {
                isFirst = false;
            }

            s += e.toString();
        }

        return "SimpleSelection{" +
                "selected=" + s +
                '}';
    }

}
