package com.daltevex.interval;

import java.util.EventListener;

/**
 * Listener of the changes of the bounds of a {@link BoundedInterval}.
 */
public interface BoundedIntervalListener extends EventListener {

    void boundedIntervalChanged(BoundedIntervalEvent event);
}
