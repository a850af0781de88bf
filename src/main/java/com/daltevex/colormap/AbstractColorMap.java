/*
 * Manages the listeners of a color map and forwards change events to them, and subclasses call
 * notifyColorMapChanged after changing the map. A listener is held either directly or through a
 * WeakColorMapListener, which keeps only a weak reference. Once that reference is cleared, the
 * wrapper asks the map named in the event to drop it. Registration, removal and clearing lock the
 * list, while notification walks a copy-on-write snapshot without the lock.
 */
package com.daltevex.colormap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractColorMap<Color> implements ColorMap<Color> {

    private final List<ColorMapListener> listeners;

    protected AbstractColorMap() {
        // Copy-on-write lets a listener be removed while notifyColorMapChanged is running, because
        // the running loop keeps its own snapshot.
        this.listeners = new CopyOnWriteArrayList<ColorMapListener>();
    }

    public void addColorMapListener(ColorMapListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Adds a weak reference to the listener. The listener is removed once it has not been referenced anymore.
     *
     * @param listener the listener
     */
    public void addWeakColorMapListener(ColorMapListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakColorMapListener(listener));
        }
    }

    public void removeColorMapListener(final ColorMapListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakColorMapListener) {
                boolean removed_ = listeners.remove(listener);
                assert removed_ : listener;
            } else {
                ColorMapListener foundListener = null;
                // Checks the argument against each entry, unwrapping weak wrappers, and the last
                // match wins, so only one registration is removed per call.
                for (final ColorMapListener element : listeners) {
                    final ColorMapListener e_;
                    if (element instanceof WeakColorMapListener) {
                        e_ = ((WeakColorMapListener)element).getListener();
                    } else {
                        e_ = element;
                    }
                    if (listener.equals(e_)) {
                        foundListener = element;
                    }
                }
                if (foundListener != null) {
                    boolean removed_ = listeners.remove(foundListener);
                    assert removed_ : listener;
                }
            }
        }
    }

    public void removeColormapListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifyColorMapChanged(ColorMapEvent event) {
        // A listener removed during this loop still receives the current event if it appears later
        // in the snapshot.
        for (ColorMapListener listener : listeners) {
            listener.colorMapChanged(event);
        }
    }

    /**
     * Weak color listener.
     */
    private static class WeakColorMapListener implements ColorMapListener {

        /**
         * Weak reference to the listener.
         */
        private final WeakReference<ColorMapListener> listenerRef;

        /**
         * The class is static, so it holds no reference to a map, and its only link to the
         * listener is weak.
         */
        public WeakColorMapListener(ColorMapListener listener) {
            this.listenerRef = new WeakReference<ColorMapListener>(listener);
        }

        /**
         * When the referent is gone, the event is not forwarded, and removal is requested from the
         * map returned by event.getColorMap().
         */
        public void colorMapChanged(ColorMapEvent event) {
            final ColorMapListener listener = getListener();
            if (listener != null) {
                listener.colorMapChanged(event);
            } else {
                (event.getColorMap()).removeColorMapListener(this);
            }
        }

        public ColorMapListener getListener() {
            return listenerRef.get();
        }

    }
}
