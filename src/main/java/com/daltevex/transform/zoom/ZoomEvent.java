package com.daltevex.transform.zoom;

import java.util.EventObject;

/**
 * Tells that a zoom strategy has changed; listeners read the new zoom from the strategy.
 */
public class ZoomEvent extends EventObject {

    private final ZoomStrategy zoomStrategy;

    public ZoomEvent(Object source, ZoomStrategy zoomStrategy) {
        super(source);
        this.zoomStrategy = zoomStrategy;
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }
}
