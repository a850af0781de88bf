package com.daltevex.util.rendering;

import java.lang.ref.WeakReference;

class WeakRenderingHintsListener implements RenderingHintsListener {
    /**
     * Held weakly so that registering with the store does not keep the listener alive.
     */
    final WeakReference listenerRef;
    final RenderingHintsStore store;

    /**
     * Creates a new WeakRenderingHintsListener object.
     *
     * @param store    the RenderingHintsStore
     * @param listener the listener to add
     */
    public WeakRenderingHintsListener(RenderingHintsStore store, RenderingHintsListener listener) {
        this.store = store;
        listenerRef = new WeakReference(listener);
    }

    /**
     * A collected listener stays in the store's list until the next hint change triggers this
     * removal.
     */
    public void renderingHintsChanged(RenderingHintsChangeEvent event) {
        RenderingHintsListener listener = (RenderingHintsListener) listenerRef.get();
        if (listener != null) {
            listener.renderingHintsChanged(event);
        } else {
            // listener has been collected, remove this WeakReference
            store.removeListener(this);
        }
    }

}
