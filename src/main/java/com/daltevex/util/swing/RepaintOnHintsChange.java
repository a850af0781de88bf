/*
 * Listener that repaints its AlphaPanel on every hints change, so the next paint call copies the
 * new hints onto the Graphics.
 */
package com.daltevex.util.swing;

import com.daltevex.util.rendering.RenderingHintsChangeEvent;
import com.daltevex.util.rendering.RenderingHintsListener;

class RepaintOnHintsChange implements RenderingHintsListener {
        final AlphaPanel owner;

        RepaintOnHintsChange(AlphaPanel alphaPanel) {
            owner = alphaPanel;
        }

        public void renderingHintsChanged(RenderingHintsChangeEvent event) {
            owner.repaint();
        }
    }
