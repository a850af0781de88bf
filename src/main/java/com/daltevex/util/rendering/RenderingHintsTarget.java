package com.daltevex.util.rendering;

import java.awt.RenderingHints;

/**
 * RenderingHintsTarget can have its RenderingHints set and listeners added for rendering hints change.
 * <p/>
 * In order to use this interface, components must implement the semantics of these methods.
 */
public interface RenderingHintsTarget {

    /**
     * Sets the target's RenderingHints.
     *
     * @param key   the key for a rendering hint
     * @param value the value for the rendering hint
     */
    public void setHint(RenderingHints.Key key, Object value);

    /**
     * Returns the RenderingHints.
     *
     * @return the rendering hints.
     */
    public RenderingHints getHints();

    /**
     * Adds a RenderingHintsListener to this RenderingHintsTarget
     * @param listener the listener to be added
     */
    public void addListener(RenderingHintsListener listener);

    /**
     * Removes a RenderingHintsListener that was added to this RenderingHintsTarget
     * @param listener the listener to be removed
     */
    public void removeListener(RenderingHintsListener listener);

}
