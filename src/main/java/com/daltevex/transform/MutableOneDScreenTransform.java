package com.daltevex.transform;

import com.daltevex.interval.BoundedInterval;

/**
 * A one-axis screen transform whose world interval, screen size and margins can be changed.
 */
public interface MutableOneDScreenTransform extends OneDScreenTransform {

    void setWorldInterval(BoundedInterval worldInterval);

    void setScreenSize(int size);

    void setScreenMargins(int screenMargins);
}
