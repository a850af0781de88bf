package com.daltevex.util.rendering;

import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RenderingHintsStore stores the RenderingHints for a component that implements the RenderingHintsTarget interface.
 * <p/>
 * The RenderingHints are initialized empty.
 * <p/>
 * RenderingHintsListener can be attached to monitor rendering hints changes.
 */
public class RenderingHintsStore implements RenderingHintsTarget {

    /**
     * The hints start empty, so getHints holds only keys set through setHint.
     */
    private RenderingHints hints = new RenderingHints(new HashMap());
    private final List listeners;

    public RenderingHintsStore() {
        // copy-on-write list, so listeners may remove themselves while events are being fired
        listeners = new CopyOnWriteArrayList();
    }

    public void setHint(RenderingHints.Key key, Object value) {
        // Listeners are notified even when the value is unchanged. Changes made directly on the
        // object from getHints() notify no one.
        hints.put(key, value);

        fireHintsChanged(new RenderingHintsChangeEvent(this, this));
    }

    public RenderingHints getHints() {
        return hints;
    }

    public void addListener(RenderingHintsListener listener) {
        // The listener is wrapped and held only weakly, so the caller must keep it reachable.
        listeners.add(new WeakRenderingHintsListener(this, listener));
    }

    public void removeListener(RenderingHintsListener listener) {
        // The weak wrapper calls this with itself to drop its own entry; a listener added through
        // addListener is found through its wrapper.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            final Object entry = it.next();
            if (entry == listener || ((WeakRenderingHintsListener) entry).listenerRef.get() == listener) {
                listeners.remove(entry);
            }
        }
    }

    private void fireHintsChanged(RenderingHintsChangeEvent event) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            final RenderingHintsListener listener = (RenderingHintsListener) it.next();
            listener.renderingHintsChanged(event);
        }
    }

}
