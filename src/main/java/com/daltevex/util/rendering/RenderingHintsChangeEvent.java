package com.daltevex.util.rendering;

/**
 * RenderingHintsChangeEvent is used to notify interested parties that the RenderingHints have changed.
 * <p/>
 * The event instance contains the source and the target whose hints have changed.
 */
public class RenderingHintsChangeEvent {
    private Object source;
    private RenderingHintsTarget target;

    /**
     * RenderingHintsStore passes itself as both the source and the target.
     */
    public RenderingHintsChangeEvent(Object source, RenderingHintsTarget target) {
        this.source = source;
        this.target = target;
    }

}
