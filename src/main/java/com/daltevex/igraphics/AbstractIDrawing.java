/*
 * Keeps a list of drawing listeners and calls each of them when a subclass reports a change
 * through notifyIDrawingChanged.
 */
package com.daltevex.igraphics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractIDrawing<Color, FontMetrics> implements IDrawing<Color, FontMetrics> {

    /**
     * Copy-on-write, so a listener may add or remove listeners during notification; the loop runs
     * over a snapshot.
     */
    private final List<IDrawingListener> listeners = new CopyOnWriteArrayList<IDrawingListener>();

    protected AbstractIDrawing() {
    }

    public boolean isActive() {
        return true;
    }

    public void addIDrawingListener(IDrawingListener listener) {
        listeners.add(listener);
    }

    public void removeIDrawingListener(IDrawingListener listener) {
        listeners.remove(listener);
    }

    protected void notifyIDrawingChanged() {
        for (IDrawingListener listener : listeners) {
            listener.iDrawingChanged();
        }
    }
}
