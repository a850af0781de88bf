package com.daltevex.colormap;

import java.util.EventListener;

/**
 * Listens for changes of a color map.
 */
public interface ColorMapListener extends EventListener {

    void colorMapChanged(ColorMapEvent event);
}
