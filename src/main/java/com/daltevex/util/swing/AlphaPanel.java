/*
 * Panel that paints its children through an alpha composite and can apply rendering hints from a
 * RenderingHintsTarget, repainting itself when those hints change. setAlpha stores the value,
 * adjusts opacity and fires an "alpha" property change. paint then reads the same alpha to blend
 * the whole panel with SRC_OVER. One listener instance is shared by every hints model the panel is
 * attached to.
 */
package com.daltevex.util.swing;

import com.daltevex.util.rendering.RenderingHintsListener;
import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AlphaPanel extends JPanel implements AlphaComponent {

    private RenderingHintsTarget renderingHintsModel;

    /**
     * Starts fully visible, so paint takes the plain path until setAlpha lowers it.
     */
    private float alpha = 1f;
    /**
     * Opacity held just before alpha first dropped below 1. It is false by default, so a panel
     * whose alpha never left 1 is never forced opaque on return to 1.
     */
    private boolean wasOpaque;

    private final RenderingHintsListener listener = new RepaintOnHintsChange(this);


    public AlphaPanel() {
    }

    /**
     * Registers the listener directly rather than through setRenderingHintsModel; a null model
     * leaves hints unset.
     */
    public AlphaPanel(LayoutManager layout, RenderingHintsTarget renderingHintsModel) {
        super(layout);
        this.renderingHintsModel = renderingHintsModel;
        if (renderingHintsModel != null)
            renderingHintsModel.addListener(listener);
    }

    /**
     * The field is still null here, so the setter assigns and registers unless the argument itself
     * is null.
     */
    public AlphaPanel(RenderingHintsTarget renderingHintsModel) {
        setRenderingHintsModel(renderingHintsModel);
    }

    public void setRenderingHintsModel(RenderingHintsTarget rendering) {
        if (renderingHintsModel != rendering) {
            renderingHintsModel = rendering;
            if (renderingHintsModel != null)
                renderingHintsModel.addListener(listener);
        }
    }

    public RenderingHintsTarget getRenderingHintsModel() {
        return renderingHintsModel;
    }

    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            assert alpha >= 0f && alpha <= 1.0;
            float oldAlpha = this.alpha;
            this.alpha = alpha;
            // A partly or fully transparent panel must be non-opaque so what lies behind shows through. The
            // prior opacity is recorded only when leaving 1, so moving between partial values
            // keeps the original.
            if (alpha < 1) {
                if(oldAlpha == 1f) {
                    wasOpaque = isOpaque();
                    setOpaque(false);
                }
            } else if (alpha == 1f) {
                if(wasOpaque)
                    setOpaque(true);
            }
            // Fired after the opacity change, so listeners already see the final opaque state;
            // e.g. going from 1 to 0.5 reports old 1.0 and new 0.5.
            firePropertyChange("alpha", oldAlpha, alpha);
            repaint();
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public JComponent getComponent() {
        return this;
    }

    public void paint(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;

        // Hints go onto the caller's Graphics before painting, so both the panel and its children
        // draw with them.
        if(renderingHintsModel != null)
            g2d.setRenderingHints(renderingHintsModel.getHints());
            
        if(alpha != 1f) {
            Graphics2D alphaGraphics = (Graphics2D) graphics;

            final Composite oldComposite = alphaGraphics.getComposite();
            alphaGraphics.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, getAlpha()));

            super.paint(alphaGraphics);
            // Restores the composite after the children paint, so later painting on the same
            // Graphics is not dimmed.
            alphaGraphics.setComposite(oldComposite);
        } else {
            super.paint(graphics);
        }
    }

}
