/*
 * Paints as a plain JComponent, but first copies the hints from a RenderingHintsTarget, when one
 * is present, onto the Graphics2D, so all painting beneath uses them.
 */
package com.daltevex.util.swing;

import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class HintedComponent extends JComponent {

    private RenderingHintsTarget renderingHints;

    public void paint(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;

        if (renderingHints != null)
            g2d.setRenderingHints(renderingHints.getHints());

        super.paint(g2d);
    }

}
