package com.daltevex.util.rendering;

import java.awt.Component;

/**
 * RepaintingRenderingHintsListener is a very basic implementation of RenderingHintsListener. When the
 * rendering hints change (i.e. when the setHint method is called) the component gets repainted.
 */
public class RepaintingRenderingHintsListener implements RenderingHintsListener {
    /**
     * RenderingHintsStore keeps listeners only weakly, so the caller must hold a strong reference
     * to this object or repainting may silently stop.
     */
    private final Component component;
    private final long timeout;

    /**
     * Creates a new RepaintingRenderingHintsListener object.
     *
     * @param component the component to repaint
     * @param timeout   the timeout
     */
    public RepaintingRenderingHintsListener(final Component component, final long timeout) {
        this.component = component;
        // Passed to Component.repaint(long) as the maximum delay in milliseconds before the
        // update.
        this.timeout = timeout;
    }

    /**
     * This method is invoked when the RenderingHints change.
     *
     * @param event the <code>RenderingHintsChangeEvent</code> that has occurred.
     */
    public void renderingHintsChanged(RenderingHintsChangeEvent event) {
        // Any hint change repaints the whole component, whatever key changed.
        component.repaint(timeout);
    }

}
