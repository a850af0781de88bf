/*
 * Paints nodes in two passes. Pass 0 fills each shape with the node color, or with the view
 * background when the filter or search hides the node. Pass 1 works on rectangles only: it fills
 * the rendered shape, then adds a darker bottom band and an even darker right band between that
 * shape and the full rectangle. When drawBorder is set, pass 1 also outlines this bevel, and
 * paintBorder strokes leaf shapes on pass 0 with the group-by field's border thickness and color.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

class FlatRendering extends AbstractRendering {

    /**
     * Read by pass 1 of paintNode and by paintBorder; FlatNoBorderRendering clears it in its
     * constructor.
     */
    boolean drawBorder = true;

    public void paintNode(Graphics2D g2d, TreeMapView treeMapView, Object node, int passNo, Rectangle availableSpace, Shape shape) {
        TreeMapModel treeMapModel = treeMapView.getModel();

        Color color = treeMapModel.getColor(node);

        switch (passNo) {
            case 0:
                // A node hidden by the filter or the search gets the view background instead of
                // its own color.
                if (treeMapModel.getFilter().isFiltered(node) || treeMapModel.getSearch().isFiltered(node)) {
                    g2d.setPaint(treeMapView.getBackground());
                    g2d.fill(shape);
                } else {
                    g2d.setPaint(color);
                    g2d.fill(shape);
                }
                break;
            case 1:
                // Hidden nodes get no bevel on pass 1.
                if (treeMapModel.getFilter().isFiltered(node) || treeMapModel.getSearch().isFiltered(node)) {
                    return;
                }

                if (shape instanceof Rectangle2D) {
                    Rectangle2D rect = (Rectangle2D) shape;
                    // If getRenderedShape returns anything but a Rectangle2D, this cast throws
                    // ClassCastException.
                    final Rectangle2D _renderedShape = (Rectangle2D) getRenderedShape(treeMapView, treeMapModel, node, shape);
                    g2d.setPaint(color);
                    g2d.fill(_renderedShape);

                    // Areas 1 pixel or less in either direction skip the bevel and its outline.
                    if (availableSpace.width > 1 && availableSpace.height > 1) {
                        Polygon pThick = new Polygon();
                        // The four corners span from the rendered shape's bottom edge to the
                        // rectangle's bottom edge, forming the lower band of the bevel.
                        pThick.addPoint((int) _renderedShape.getMinX(), (int) _renderedShape.getMaxY());
                        pThick.addPoint((int) rect.getX(), (int) rect.getMaxY());
                        pThick.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
                        pThick.addPoint((int) _renderedShape.getMaxX(), (int) _renderedShape.getMaxY());

                        Polygon pThickDark = new Polygon();
                        // The right band runs from the rendered shape's right edge to the
                        // rectangle's right edge.
                        pThickDark.addPoint((int) _renderedShape.getMaxX(), (int) _renderedShape.getMaxY());
                        pThickDark.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
                        pThickDark.addPoint((int) rect.getMaxX(), (int) rect.getMinY());
                        pThickDark.addPoint((int) _renderedShape.getMaxX(), (int) _renderedShape.getMinY());

                        // The bottom band is one step darker than the node color and the right
                        // band two steps darker.
                        g2d.setColor(color.darker());
                        g2d.fill(pThick);
                        g2d.setColor(color.darker().darker());
                        g2d.fill(pThickDark);

                        if (drawBorder) {
                            g2d.setPaint(Color.darkGray);
                            g2d.draw(_renderedShape);
                            // Three lines join the rendered shape's bottom-left, bottom-right and
                            // top-right corners to the matching corners of the rectangle.
                            g2d.drawLine((int) _renderedShape.getMinX(), (int) _renderedShape.getMaxY(), (int) rect.getX(), (int) rect.getMaxY());
                            g2d.drawLine((int) _renderedShape.getMaxX(), (int) _renderedShape.getMaxY(), (int) rect.getMaxX(), (int) rect.getMaxY());
                            g2d.drawLine((int) _renderedShape.getMaxX(), (int) _renderedShape.getMinY(), (int) rect.getMaxX(), (int) rect.getMinY());
                        }
                    }
                }

                break;
        }
    }

    public void paintBorder(Graphics2D g2d, TreeMapView treeMapView, Object node, int passNo, Rectangle availableSpace, Shape shape) {
        // A border is drawn only when drawBorder is set, only on pass 0, and only for areas larger
        // than 1 pixel each way.
        if (drawBorder && passNo == 0 && availableSpace.width > 1 && availableSpace.height > 1) {

            TreeMapModel treeMapModel = treeMapView.getModel();
            // Parents return here, so only leaves get a border.
            if (!treeMapModel.isLeaf(node)) {
                return;
            }

            if (treeMapModel.getFilter().isFiltered(node) || treeMapModel.getSearch().isFiltered(node)) {
                return;
            }

            float borderThickness = (float) treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getBorderThickness();
            // A thickness of zero turns the border off, and TextShape nodes never get a stroked
            // outline.
            if (borderThickness > 0 && !(shape instanceof TextShape)) {
                Stroke oldStroke = g2d.getStroke();
                g2d.setStroke(new BasicStroke(borderThickness));
                g2d.setPaint(treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getBorderColor());
                g2d.draw(shape);
                // The old stroke is restored so later drawing keeps its width.
                g2d.setStroke(oldStroke);
            }
        }
    }

    @Override
    public String toString() {
        return "Flat";
    }

}
