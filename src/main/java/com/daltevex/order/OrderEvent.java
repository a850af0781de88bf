package com.daltevex.order;

import java.util.Collections;
import java.util.List;

/**
 * Describes a change of an {@link Order}: the order and the items concerned.
 */
public class OrderEvent<E> {

    private final Order<E> model;
    private final List<E> items;

    public OrderEvent(Order<E> model, E item) {
        this(model, Collections.singletonList(item));
    }

    public OrderEvent(Order<E> model, List<E> items) {
        this.model = model;
        this.items = items;
    }

    public Order<E> getModel() {
        return model;
    }

    public List<E> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "OrderEvent{items=" + items + '}';
    }
}
