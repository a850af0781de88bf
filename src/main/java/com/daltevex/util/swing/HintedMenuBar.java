/*
 * Paints the menu bar and its menus with the hints of a RenderingHintsTarget, which are set on the
 * graphics before the normal Swing paint.
 */
package com.daltevex.util.swing;

import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuBar;

public class HintedMenuBar extends JMenuBar {

    private final RenderingHintsTarget renderingHints;

    /**
     * renderingHints must be non-null; paint uses it without a check.
     */
    public HintedMenuBar(RenderingHintsTarget renderingHints) {
        this.renderingHints = renderingHints;
    }

    public void paint(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;
        // setRenderingHints replaces the existing hints and runs on every paint, so a hint change
        // shows at the next repaint.
        g2d.setRenderingHints(renderingHints.getHints());

        super.paint(g2d);
    }
}
