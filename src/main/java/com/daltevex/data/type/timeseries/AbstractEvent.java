/*
 * Base for events that carry a mutable time and tell registered listeners when it changes. setTime
 * stores the new time and then calls every listener in the order added. A listener added twice is
 * called twice, and each removal drops one registration.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEvent implements Event {
    private final List listeners;
    private Long time;

    protected AbstractEvent(Long time) {
        this.time = time;
        this.listeners = new ArrayList();
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
        notifyEventChanged();
    }

    public void addEventListener(Event.Listener eventListener) {
        listeners.add(eventListener);
    }

    public void removeEventListener(Event.Listener eventListener) {
        listeners.remove(eventListener);
    }

    protected void notifyEventChanged() {
        for (Object listener1 : listeners) {
            Event.Listener listener = (Event.Listener) listener1;
            listener.eventChanged();
        }
    }
}
