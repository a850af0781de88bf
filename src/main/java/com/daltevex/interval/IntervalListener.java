package com.daltevex.interval;

import java.util.EventListener;

/**
 * Listener of the changes of an {@link Interval}.
 */
public interface IntervalListener extends EventListener {

    void intervalChanged(IntervalEvent event);
}
