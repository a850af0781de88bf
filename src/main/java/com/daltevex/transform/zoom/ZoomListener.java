package com.daltevex.transform.zoom;

import java.util.EventListener;

/**
 * Listener of the changes of a {@link ZoomStrategy}.
 */
public interface ZoomListener extends EventListener {

    void zoomChanged(ZoomEvent event);
}
