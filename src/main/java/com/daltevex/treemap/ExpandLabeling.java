/*
 * Paints a parent node's header label on the last nesting pass only, at half opacity, and scales
 * the header font up until the header fills the available rectangle. The header component comes
 * from the view's header renderer. It takes the font, foreground and effect color from the
 * settings of the node's group-by field, and is stamped onto the view through a shared
 * CellRendererPane. For arc-shaped nodes the label is centered on the point from getCentroid, its
 * width is limited to the on-screen chord of the arc, and it is clipped to the available
 * rectangle. Other shapes use the whole rectangle, and the composite is restored at the end.
 */
package com.daltevex.treemap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

import javax.swing.CellRendererPane;

/**
 * Expand labels.
 */
public class ExpandLabeling extends AbstractLabeling {

    /**
     * Reused on every call to paint the header component onto the view without adding that
     * component to a visible container.
     */
    private final CellRendererPane _rendererPane = new CellRendererPane();

    @Override
    public void paintParent(Graphics2D g, Rectangle availableRect, Object node, TreeMapView treeMapView, int nestingLevel, int passes) {
        // Only the last pass draws labels, for example nestingLevel 2 when passes is 3. Rectangles
        // 20 wide or 16 high, or smaller, get no header.
        if (nestingLevel != passes - 1 || availableRect.width <= 20 || availableRect.height <= 16) {
            return;
        }

        TreeMapModel treeMapModel = treeMapView.getModel();

        Composite oldComposite = g.getComposite();
        // Source-over at 0.5 lets the cells underneath show through the label; the old composite
        // is kept so it can be put back afterwards.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        Component rendererComponent = treeMapView.getHeaderRenderer().getTreeMapHeaderRendererComponent(
                treeMapModel, node, new Dimension(availableRect.width, availableRect.height));

        TreeMapField field = treeMapModel.getGroupByField(node);
        Font font = treeMapModel.getSettings().getFieldSettings(field).getHeaderFont();
        rendererComponent.setFont(font);
        // This size, measured at the field's configured font, is the base for the two scale ratios
        // below.
        Dimension preferredSize = rendererComponent.getPreferredSize();

        // Scale the font to fill the header
        float ratioWidth = ((float) availableRect.getWidth()) / ((float) preferredSize.getWidth());
        float ratioHeight = ((float) availableRect.getHeight()) / ((float) preferredSize.getHeight());

        Color foreground = treeMapModel.getSettings().getFieldSettings(field).getHeaderForeground();
        Color effectColor = treeMapModel.getSettings().getFieldSettings(field).getHeaderEffectColor();
        float minRatio = Math.min(ratioWidth, ratioHeight);
        // The font only grows. With a 12pt font, a 200x40 rect and a 100x20 preferred size, both
        // ratios are 2 and the size becomes 24pt; a ratio below 1 keeps 12pt.
        float fontSize = Math.max(font.getSize2D(), font.getSize2D() * minRatio);
        rendererComponent.setFont(font.deriveFont(fontSize));
        rendererComponent.setForeground(foreground);
        rendererComponent.setBackground(effectColor);

        // The component is measured again at the scaled font so the arc case sizes its rectangle
        // from the real label size.
        preferredSize = rendererComponent.getPreferredSize();

        Shape shape = treeMapModel.getShape(node);
        Point2D point2D = null;
        if (shape instanceof Arc2D) {
            // point2D stays null for any shape that is not an Arc2D, which selects the
            // whole-rectangle branch below.
            point2D = getCentroid(shape);
        }

        Rectangle rect;

        if (point2D != null) {
            int width = preferredSize.width;
            if (shape instanceof Arc2D) {
                Arc2D arc = (Arc2D) shape;
                Point2D p1 = arc.getStartPoint();
                Point2D p2 = arc.getEndPoint();
                double distance = new Point2D.Double(treeMapView.worldToScreenX(p1.getX()), treeMapView.worldToScreenY(p1.getY())).
                        distance(new Point2D.Double(treeMapView.worldToScreenX(p2.getX()), treeMapView.worldToScreenY(p2.getY())));
                // The width is capped by the screen distance between the arc's start and end
                // points, so the label fits within that chord.
                width = (int) Math.min(distance, width);
            }
            int height = (int) preferredSize.height;
            int x = treeMapView.worldToScreenX(point2D.getX()) - width / 2;
            int y = treeMapView.worldToScreenY(point2D.getY()) - height / 2;
            rect = new Rectangle(x, y, width, height);
            // The rectangle is centered on the centroid and then cut to availableRect, so the
            // label never extends past the available area.
            rect = rect.intersection(availableRect);
        } else {
            rect = availableRect;
        }

        _rendererPane.paintComponent(g, rendererComponent, treeMapView, rect);

        // Later painting is opaque again once the saved composite is restored.
        g.setComposite(oldComposite);
    }

    @Override
    public String toString() {
        return "Expand";
    }

}
