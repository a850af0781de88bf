/*
 * Draws a node's label turned a quarter turn counter-clockwise, scaled to fit inside the node's
 * rectangle, as a semi-transparent grey overlay; only nodes one level above the requested level
 * get a label.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

class VerticalOverlayLabeling extends AbstractLabeling {
    @Override
    public void paintParent(Graphics2D g, Rectangle bounds, Object node, TreeMapView view, int depth, int level) {
        // Only the level just above the one being drawn is labelled, so other depths return
        // without painting.
        if (depth == level - 1) {
            Rectangle childRectangle = new Rectangle(bounds.x + 2, bounds.y, bounds.width - 4, bounds.height);
            Graphics2D gc = (Graphics2D) g.create(childRectangle.x + 2, childRectangle.y, childRectangle.width - 4, childRectangle.height);

            FontRenderContext frc = gc.getFontRenderContext();
            Font font = gc.getFont();
            TextLayout layout = new TextLayout(view.getModel().getLabelName(node), font, frc);
            Rectangle2D bounds2D = layout.getBounds();
            float offset = layout.getDescent();
            // After the rotation the text's width runs along the rectangle's height and its height
            // along the width; taking the smaller scale keeps both inside. For example, a
            // rectangle 34 wide and 104 high with text 50 by 10 gives hscale 2 and vscale 3, so
            // scale 2.
            double hscale = (childRectangle.getHeight() - 4) / bounds2D.getWidth();
            double vscale = (childRectangle.getWidth() - 4) / bounds2D.getHeight();
            double scale = Math.min(hscale, vscale);
            gc.translate(0.0, (float) (childRectangle.getHeight() - offset));
            gc.rotate(-Math.PI / 2, bounds2D.getHeight(), 0.0);
            gc.scale(scale, scale);

            // An alpha of 191 out of 255 leaves the label about three quarters opaque.
            gc.setColor(new Color(80, 80, 80, 191));
            layout.draw(gc, 0, 0);

            // Disposing the copy made by create keeps the translate, rotate and scale off the
            // caller's graphics.
            gc.dispose();
        }
    }

    @Override
    public String toString() {
        return "Overlaid (Vertical)";
    }
}
