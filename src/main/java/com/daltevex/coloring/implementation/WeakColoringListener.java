package com.daltevex.coloring.implementation;

import com.daltevex.coloring.ColoringListener;

import java.lang.ref.WeakReference;

/**
 * A weak listener that prevents memory leaks.
 *
 */
class WeakColoringListener implements ColoringListener {

    /**
     * Reference to the real listener
     */
    private final WeakReference<ColoringListener> reference;
    /**
     * Reference to the coloring this listener was registered to
     */
    final AbstractColoring coloring;

    /**
     * Internal constructor.
     */
    public WeakColoringListener(AbstractColoring coloring, ColoringListener listener) {
        // Kept strongly so the wrapper can unregister itself from this coloring.
        this.coloring = coloring;
        reference = new WeakReference<ColoringListener>(listener);
    }

    public void coloringChanged(ColoringEvent event) {
        ColoringListener listener = getReference();
        if (listener != null) {
            listener.coloringChanged(event);
        } else {
            // Cleans up lazily: a collected listener is only unregistered on the next
            // notification.
            coloring.removeColoringListener(this);
        }
    }

    /**
     * Returns the reference to the listener
     *
     * @return the reference to the listener
     */
    public ColoringListener getReference() {
        // Null once the listener has been garbage-collected.
        return reference.get();
    }
}
