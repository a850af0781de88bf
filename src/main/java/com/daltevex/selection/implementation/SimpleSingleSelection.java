/*
 * Holds at most one selected element and reports each change as a SingleSelectionEvent carrying
 * the previous and new values. Changes made through clearSelection and the two-argument
 * setSelected go through setSelected(E): clearing sets null, and the two-argument form selects or
 * clears through it. Multi-element operations throw UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * SingleSelection implementation.
 *
 */
public class SimpleSingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

    /**
     * Null means nothing is selected.
     */
    private E selected;

    public SimpleSingleSelection(E selected) {
        this.selected = selected;
    }

    public SimpleSingleSelection() {
    }

    @Override
    public boolean clearSelection() {
        boolean changed = false;

        // isActive already implies enabled. Clearing goes through setSelected(null), so listeners
        // get the usual event.
        if (isEnabled() && isActive()) {
            this.setSelected(null);
            changed = true;
        }

        return changed;
    }

    public boolean isActive() {
        return selected != null && isEnabled();
    }

    @Override
    public boolean isSelected(E element) {
        return selected != null && selected.equals(element);
    }

    /**
     * Deselecting clears only when the given element is the current one, and deselecting any other
     * element is ignored.
     */
    public void setSelected(E element, boolean select) {
        if (isEnabled()) {
            if (select) {
                setSelected(element);
            } else {
                if (isSelected(element)) {
                    setSelected(null);
                }
            }
        }
    }

    public boolean setSelected(Iterable<E> elements, boolean select) {
        throw new UnsupportedOperationException();
    }

    public boolean setSelected(Set<E> elements, boolean select) {
        throw new UnsupportedOperationException();
    }

    public boolean setSelected(boolean id, E... elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSelectedElements(E... elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSelectedElements(Iterable<E> elements) {
        throw new UnsupportedOperationException();
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E selected) {
        // Skips the update when the new value is the same object as the current one or equal to
        // it, and treats two nulls as equal. Example: holding "x" and setting another "x" string
        // fires nothing. Holding "x" and setting null fires an event with hadPrevious true and
        // hasCurrent false.
        if (isEnabled() && this.selected != selected && !(this.selected != null && this.selected.equals(selected))) {
            E previous = this.selected;
            boolean hadPrevious = this.selected != null;
            this.selected = selected;
            notifySingleSelectedChanged(new SingleSelectionEvent<E>(SimpleSingleSelection.this, hadPrevious, selected != null, previous, selected));
        }
    }

    /**
     * Reports 0 while disabled even if a value is held, whereas getSelectedSet ignores the enabled
     * flag.
     */
    public int getSelectedCount() {
        return isActive() ? 1 : 0;
    }

    @Override
    public Set<E> getSelectedSet() {
        if (selected != null) {
            return Collections.singleton(selected);
        }
        return Collections.emptySet();
    }

    public Iterator<E> iterator() {
        return new Iterator<E>() {

            // Decides once, when the iterator is created, whether an element will be yielded. next
            // returns whatever is selected at the time of that call.
            boolean done = !isActive();

            public boolean hasNext() {
                return !done;
            }

            public E next() {
                done = true;
                return getSelected();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public String toString() {
        return "SimpleSingleSelection{" +
                "selected=" + selected +
                '}';
    }

}
