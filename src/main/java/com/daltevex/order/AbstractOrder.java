/*
 * Keeps the listener list for an Order and broadcasts order events to it. A listener is held
 * either directly or through a weak wrapper. The wrapper forwards events while its target is
 * reachable, and at the first event after the target is collected it removes itself from the list.
 * The copy-on-write list lets the notify methods iterate a snapshot without locking, so a wrapper
 * removing itself mid-broadcast does not disturb the loop. Add, remove and clear lock the list, so
 * the scan-then-remove in removeOrderListener sees a stable list.
 */
package com.daltevex.order;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractOrder<E> implements Order<E> {
    private final List<OrderListener<E>> listeners = new CopyOnWriteArrayList<OrderListener<E>>();

    public void addOrderListener(OrderListener<E> orderListener) {
        synchronized (listeners) {
            listeners.add(orderListener);
        }
    }

    /**
     * The caller must keep its own strong reference to the listener; otherwise it may be collected
     * and stop receiving events without notice.
     */
    public void addWeakOrderListener(OrderListener<E> orderListener) {
        synchronized (listeners) {
            listeners.add(new WeakListener<E>(orderListener));
        }
    }

    /**
     * A WeakListener argument comes only from a wrapper removing itself, and it is removed by
     * identity. Any other argument is compared with equals against each entry, with weak wrappers
     * unwrapped first. If several entries match, only the last one is removed; if none match, the
     * list is unchanged.
     */
    public void removeOrderListener(OrderListener<E> orderListener) {
        synchronized (listeners) {
            if (orderListener instanceof WeakListener) {
                boolean result = listeners.remove(orderListener);
                assert result : orderListener;
            } else {
                OrderListener<E> orderListenerToRemove = null;
                for (final OrderListener<E> listener : listeners) {
                    final OrderListener<E> l;
                    if (listener instanceof WeakListener) {
                        l = ((WeakListener<E>) listener).getListener();
                    } else {
                        l = listener;
                    }
                    if (orderListener.equals(l)) {
                        orderListenerToRemove = listener;
                    }
                }
                if (orderListenerToRemove != null) {
                    boolean result = listeners.remove(orderListenerToRemove);
                    assert result : orderListener;
                }
            }
        }
    }

    public void removeFilterListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Iterates the snapshot taken when the loop starts, so a listener added during notification
     * misses this event. An exception thrown by one listener stops delivery to the rest.
     */
    protected void notifyOrderChanged(OrderEvent<E> orderEvent) {
        for (OrderListener orderListener : listeners) {
            orderListener.orderChanged(orderEvent);
        }
    }

    protected void notifyOrderVisibility(OrderEvent<E> orderEvent) {
        for (OrderListener orderListener : listeners) {
            orderListener.orderVisibility(orderEvent);
        }
    }

    protected void notifyOrderAdded(OrderEvent<E> OrderEvent) {
        for (OrderListener orderListener : listeners) {
            orderListener.orderAdded(OrderEvent);
        }
    }

    protected void notifyOrderRemoved(OrderEvent<E> OrderEvent) {
        for (OrderListener orderListener : listeners) {
            orderListener.orderRemoved(OrderEvent);
        }
    }
    
    /**
     * Non-static so that a cleared wrapper can remove itself from its enclosing order. The event
     * that finds the target gone is dropped.
     */
    private class WeakListener<E> implements OrderListener<E> {
        private final WeakReference<OrderListener<E>> reference;

        public WeakListener(OrderListener<E> orderListener) {
            reference = new WeakReference<OrderListener<E>>(orderListener);
        }

        public void orderChanged(OrderEvent orderEvent) {
            final OrderListener<E> reference = getListener();
            if (reference != null) {
                reference.orderChanged(orderEvent);
            } else {
                AbstractOrder.this.removeOrderListener((OrderListener) this);
            }
        }

        public void orderVisibility(OrderEvent orderEvent) {
            final OrderListener<E> reference = getListener();
            if (reference != null) {
                reference.orderVisibility(orderEvent);
            } else {
                AbstractOrder.this.removeOrderListener((OrderListener) this);
            }
        }

        public void orderAdded(OrderEvent orderEvent) {
            final OrderListener<E> reference = getListener();
            if (reference != null) {
                reference.orderAdded(orderEvent);
            } else {
                AbstractOrder.this.removeOrderListener((OrderListener) this);
            }
        }

        public void orderRemoved(OrderEvent orderEvent) {
            final OrderListener<E> reference = getListener();
            if (reference != null) {
                reference.orderRemoved(orderEvent);
            } else {
                AbstractOrder.this.removeOrderListener((OrderListener) this);
            }
        }

        public OrderListener<E> getListener() {
            return reference.get();
        }

    }

}
