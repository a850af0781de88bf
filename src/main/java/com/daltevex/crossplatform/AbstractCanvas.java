package com.daltevex.crossplatform;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas
 *
 *
 */
public abstract class AbstractCanvas<Component> implements CPCanvas<Component> {

    /**
     * Backing store for canvas settings such as showTiming.
     */
    protected final MutableProperties properties = new SimpleProperties();

    /**
     * Registered under the key "showTiming" and off by default.
     */
    protected MutableProperty<Boolean> showTiming = properties.addProperty("showTiming", Boolean.FALSE);

    private final List<CanvasListener> listeners = new ArrayList<CanvasListener>();

    /**
     * Returns <code>true</code> if timing information is shown; <code>false</code> otherwise.
     *
     * @return <code>true</code> if timing information is shown; <code>false</code> otherwise
     */
    @Override
    public boolean isShowTiming() {
        return showTiming.getValue();
    }

    /**
     * Sets whether timing information is shown.
     *
     * @param showTiming <code>true</code> if timing information should be shown; <code>false</code> otherwise.
     */
    @Override
    public void setShowTiming(boolean showTiming) {
        this.showTiming.setValue(showTiming);
    }

    public void addCanvasListener(CanvasListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    protected void notifySizeChanged(int width, int height) {
        // Notified in registration order. Adding a listener from inside a callback makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (CanvasListener listener : listeners) {
            listener.sizeChange(width, height);
        }
    }

}
