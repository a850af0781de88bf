/*
 * Timestamped item whose listeners are told through Listener.eventChanged when it changes.
 */
package com.daltevex.data.type.timeseries;

public interface Event {
    public Long getTime();

    public void addEventListener(Event.Listener eventListener);

    public void removeEventListener(Event.Listener eventListener);

    public static interface Listener {
        public void eventChanged();
    }
}
