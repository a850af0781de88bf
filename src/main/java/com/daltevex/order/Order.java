package com.daltevex.order;

/**
 * An ordered sequence of items. Iterating gives the items in order.
 *
 * @see OrderListener
 */
public interface Order<E> extends Iterable<E> {

    E get(int index);

    int size();

    int indexOf(E item);

    /**
     * Returns the item before the given one, or null.
     */
    E previous(E item);

    /**
     * Returns the item after the given one, or null.
     */
    E next(E item);

    void addOrderListener(OrderListener<E> orderListener);

    /**
     * The order holds this listener only weakly.
     */
    void addWeakOrderListener(OrderListener<E> orderListener);

    void removeOrderListener(OrderListener<E> orderListener);
}
