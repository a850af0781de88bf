/*
 * Keeps palette listeners and calls paletteChanged on each, in the order they were added, when a
 * subclass reports a change.
 */
package com.daltevex.palette;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a palette and tells them of changes.
 */
abstract public class AbstractPalette implements Palette {

    /**
     * A copy-on-write list lets a listener add or remove listeners while being notified; the loop
     * keeps seeing the list as it was.
     */
    private final List<PaletteListener> listeners = new CopyOnWriteArrayList<PaletteListener>();

    public void addPaletteListener(PaletteListener listener) {
        listeners.add(listener);
    }

    public void removePaletteListener(PaletteListener listener) {
        listeners.remove(listener);
    }

    protected void notifyPaletteChanged(PaletteEvent event) {
        for (PaletteListener listener : listeners) {
            listener.paletteChanged(event);
        }
    }
}
