package com.daltevex.order;

/**
 * Listener of the changes of an {@link Order}.
 */
public interface OrderListener<E> {

    /**
     * Items were moved; the event may be null.
     */
    void orderChanged(OrderEvent<E> event);

    /**
     * Items were shown or hidden.
     */
    void orderVisibility(OrderEvent<E> event);

    void orderAdded(OrderEvent<E> event);

    void orderRemoved(OrderEvent<E> event);
}
