package com.daltevex.util.rendering;

/**
 * The listener interface for receiving RenderingHints changes.
 * The class that is interested in processing a RenderingHintsChangeEvent
 * implements this interface, and the object created with that
 * class is registered with a target using the target's
 * <code>addListener</code> method. When
 * the RenderingHints event occurs, that object's appropriate
 * method is invoked.
 */
public interface RenderingHintsListener {

    /**
     * This method is invoked when the RenderingHints change.
     *
     * @param event the <code>RenderingHintsChangeEvent</code> that has occurred.
     */
    public void renderingHintsChanged(RenderingHintsChangeEvent event);

}
