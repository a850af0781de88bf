package com.daltevex.order;

import java.util.Comparator;
import java.util.List;

/**
 * An order whose items can be moved, added, removed, shown and hidden. The plain {@link Order}
 * methods see the visible items; the "all" methods see every item.
 */
public interface MutableVisibleOrder<E> extends Order<E> {

    int sizeAll();

    E getAll(int index);

    Iterable<E> iterableAll();

    void moveToFirst(E item);

    void moveToPrevious(E item, boolean undoable);

    void moveToNext(E item, boolean undoable);

    void setOrder(List<E> items);

    void sort(Comparator<E> comparator);

    void add(E item);

    void remove(E item);

    void setVisible(E item, boolean visible);

    void show(Iterable<E> items);

    void hide(Iterable<E> items);

    void show(E... items);

    void hide(E... items);

    boolean isVisible(E item);
}
