package com.daltevex.util.range;

/**
 * Listener of the changes of an {@link MBoundedRangeModel}.
 */
public interface MBoundedRangeListener {

    void boundedRangeChanged(MBoundedRangeEvent event);
}
