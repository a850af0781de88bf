/*
 * Keeps a full ordering of items and a visible subsequence of it, and notifies listeners when
 * either changes. get, size, indexOf, previous, next and iterator read the visible list, while
 * sizeAll, getAll and iterableAll read the full one. A move swaps an item with its visible
 * neighbour in both lists. Showing an item reinserts it after its nearest visible predecessor in
 * the full list, so visible items keep their full-list order. Hiding changes only the visible
 * list.
 */
package com.daltevex.order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultVisibleOrder<E> extends AbstractOrder<E> implements MutableVisibleOrder<E> {

    /**
     * Holds every added item not yet removed, hidden ones included, in display order. visibleItems
     * holds the shown subset in the same relative order.
     */
    private final List<E> allItems = new CopyOnWriteArrayList<E>();
    private final List<E> visibleItems = new CopyOnWriteArrayList<E>();

    public DefaultVisibleOrder(final E... items) {
        for (final E item : items) {
            assert item != null;
            allItems.add(item);
            visibleItems.add(item);
        }
    }

    public E get(final int index) {
        return visibleItems.get(index);
    }

    public int size() {
        return visibleItems.size();
    }

    public int indexOf(final E item) {
        return visibleItems.indexOf(item);
    }

    /**
     * Returns null for the first visible item, and also for a hidden or absent item, because
     * indexOf then gives 0 or -1.
     */
    public E previous(final E item) {
        final int index = visibleItems.indexOf(item);
        return (index > 0) ? visibleItems.get(index-1) : null;
    }

    public E next(final E item) {
        final int index = visibleItems.indexOf(item);
        return (index >= 0 && index < visibleItems.size()-1) ? visibleItems.get(index+1) : null;
    }

    public Iterator<E> iterator() {
        return visibleItems.iterator();
    }

    public int sizeAll() {
        return allItems.size();
    }

    public E getAll(final int index) {
        return allItems.get(index);
    }

    public Iterable<E> iterableAll() {
        return allItems;
    }

    /**
     * Each step is a separate move and fires its own change event. A hidden or absent item has
     * index -1, so the loop does not run.
     */
    public void moveToFirst(final E item) {
        while (indexOf(item) > 0) {
            moveToPrevious(item, false);
        }
    }

    /**
     * Only the two items trade places in allItems, so hidden items between them stay where they
     * are. Example: with all A,B,C and B hidden, moving C up swaps positions 0 and 2, giving all
     * C,B,A and visible C,A. Passing undoable as true throws only when a move would actually
     * happen.
     */
    public void moveToPrevious(final E item, final boolean undoable) {
        if (visibleItems.contains(item)) {
            final int index = indexOf(item);
            if (index > 0) {
                if (undoable) {
                    throw new UnsupportedOperationException();
                } else {
                    final int allIndex = allItems.indexOf(item);
                    swap(allItems, allItems.indexOf(visibleItems.get(index-1)), allIndex);
                    swap(visibleItems, index-1, index);
                    notifyOrderChanged(null);
                }
            }
        } 
    }

    public void moveToNext(final E item, final boolean undoable) {
        if (visibleItems.contains(item)) {
            final int index = indexOf(item);
            if (index < visibleItems.size()-1) {
                if (undoable) {
                    throw new UnsupportedOperationException();
                } else {
                    final int allIndex = allItems.indexOf(item);
                    swap(allItems, allItems.indexOf(visibleItems.get(index+1)), allIndex);
                    swap(visibleItems, index+1, index);
                    notifyOrderChanged(null);
                }
            }
        }
    }

    /**
     * Expects items to hold the current visible items in a new order, at the same size. The first
     * loop rewrites the visible list. The second loop fills the visible slots of allItems from
     * items, left to right, and leaves hidden items in place. Example: with all A,B,C,D, B hidden
     * and items D,A,C, the result is visible D,A,C and all D,B,A,C.
     */
    public void setOrder(final List<E> items) {
        for (int i = 0; i < items.size(); i++) {
            final E item = items.get(i);
            visibleItems.set(i, item);
        }

        for (int i = 0, k = 0; i < allItems.size(); i++) {
            if (isVisible(allItems.get(i))) {
                allItems.set(i, items.get(k++));
            }
        }

        notifyOrderChanged(null);
    }

    public void sort(final Comparator<E> comparator) {
    }

    /**
     * Appends to the end of both lists. Duplicates and null are rejected only when assertions are
     * enabled.
     */
    public void add(final E item) {
        assert item != null;
        assert !visibleItems.contains(item) : item + " is already present";
        visibleItems.add(item);
        allItems.add(item);
        notifyOrderAdded(new OrderEvent<E>(this, item));
    }

    public void remove(final E item) {
        assert visibleItems.contains(item) : item + " is not present";
        visibleItems.remove(item);
        allItems.remove(item);
        notifyOrderRemoved(new OrderEvent<E>(this, item));
    }

    /**
     * Events fire only when visibility actually changes, so repeating a call is silent.
     */
    public void setVisible(final E item, final boolean visible) {
        if (visible) {
            if (!visibleItems.contains(item)) {
                final E previousItem = findPreviousVisible(item);
                if (previousItem != null) {
                    visibleItems.add(visibleItems.indexOf(previousItem) + 1, item);
                } else {
                    visibleItems.add(0, item);
                }
                notifyOrderVisibility(new OrderEvent<E>(this, item));
            }
        } else {
            if (visibleItems.contains(item)) {
                visibleItems.remove(item);
                notifyOrderVisibility(new OrderEvent<E>(this, item));
            }
        }
    }

    /**
     * Each insertion updates the visible list before the next lookup, so the order of the argument
     * does not matter. Example: with all A,B,C and only A visible, show(C,B) puts C after A, then
     * B after A, giving A,B,C. All newly shown items go in one event, and no event fires if
     * nothing changed.
     */
    public void show(final Iterable<E> items) {
        final List<E> changedItems = new ArrayList<E>();
        for (final E item : items) {
            if (!visibleItems.contains(item)) {
                final E previousItem = findPreviousVisible(item);
                if (previousItem != null) {
                    visibleItems.add(visibleItems.indexOf(previousItem) + 1, item);
                } else {
                    visibleItems.add(0, item);
                }
                changedItems.add(item);
            }
        }

        if (changedItems.size() > 0) {
            notifyOrderVisibility(new OrderEvent<E>(this, changedItems));
        }
    }

    public void hide(final Iterable<E> items) {
        final List<E> changedItems = new ArrayList<E>();
        for (final E item : items) {
            if (visibleItems.contains(item)) {
                visibleItems.remove(item);
                changedItems.add(item);
            }
        }

        if (changedItems.size() > 0) {
            notifyOrderVisibility(new OrderEvent<E>(this, changedItems));
        }
    }

    public void show(final E... items) {
        final List<E> changedItems = new ArrayList<E>();
        for (final E item : items) {
            if (!visibleItems.contains(item)) {
                final E previousItem = findPreviousVisible(item);
                if (previousItem != null) {
                    visibleItems.add(visibleItems.indexOf(previousItem) + 1, item);
                } else {
                    visibleItems.add(0, item);
                }
                changedItems.add(item);
            }
        }

        if (changedItems.size() > 0) {
            notifyOrderVisibility(new OrderEvent<E>(this, changedItems));
        }
    }


    public void hide(final E... items) {
        final List<E> changedItems = new ArrayList<E>();
        for (final E item : items) {
            if (visibleItems.contains(item)) {
                visibleItems.remove(item);
                changedItems.add(item);
            }
        }

        if (changedItems.size() > 0) {
            notifyOrderVisibility(new OrderEvent<E>(this, changedItems));
        }
    }

    public boolean isVisible(final E item) {
        return visibleItems.contains(item);
    }

    /**
     * Walks allItems backward from the item's position and returns the nearest visible item. It
     * returns null when no visible item comes before it or when the item is not in allItems.
     */
    private E findPreviousVisible(final E sepcification) {
        for (int i = allItems.indexOf(sepcification)-1; i >= 0; i--) {
            final E item = allItems.get(i);
            if (isVisible(item)) {
                return item;
            }
        }
        return null;
    }

    private void swap(final List<E> list, final int index1, final int index2) {
        final E item = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, item);
    }

    @Override
    public String toString() {
        String visibleText = "";
        boolean first = true;
        for (final E item : visibleItems) {
            if (!first) {
                visibleText += ",";
            } else {
                first = false;
            }
            visibleText += item.toString();
        }

        String allText = "";
        first =true;
        for (final E item : allItems) {
            if (!first) {
                allText += ",";
            } else {
                first = false;
            }
            allText += item.toString();
        }

        return "DefaultVisibleOrder{" +
                "visible=" + visibleText +
                ",all=" + allText +
                '}';
    }

    /**
     * Demonstration: moving B down gives A,C,B,D; moving A down gives C,A,B,D; hiding A leaves
     * visible C,B,D; showing A puts it back after C, its nearest visible predecessor.
     */
    public static void main(final String[] args) {
        final MutableVisibleOrder<String> visibleOrder = new DefaultVisibleOrder<String>("A", "B", "C", "D");
        System.out.println(visibleOrder);
        visibleOrder.moveToNext("B", false);
        System.out.println(visibleOrder + ": Moving down B");
        visibleOrder.moveToNext("A", false);
        System.out.println(visibleOrder + ": Moving down A");
        visibleOrder.setVisible("A", false);
        System.out.println(visibleOrder + ": Hiding A");
        visibleOrder.setVisible("A", true);
        System.out.println(visibleOrder + ": Making A visible");
    }
}
