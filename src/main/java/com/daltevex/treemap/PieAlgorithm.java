/*
 * Lays children out as pie slices inside the largest square centred in the bounds, each slice's
 * angle proportional to the child's share of sizeChildNodes. Slices start at the top and run
 * clockwise.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class PieAlgorithm extends AbstractAlgorithm {

    @Override
    public Iterable iterator(TreeMapModel treeMapModel, Object parentNode) {
        return treeMapModel.depthFirstIterator(parentNode);
    }

    public boolean breadthFirstLayout(Shape bounds, MutableTreeMapNode parent, MutableTreeMapNode[] childNodes, double sizeChildNodes, int start, int end, TreeMapWorker worker) {
        Rectangle2D rectangle2D = bounds.getBounds2D();
        // Centres a square on the shorter side. Example: bounds of 200 by 100 give size 100 and
        // xOfs 50, so the pie sits at x+50, y.
        double size = Math.min(rectangle2D.getWidth(), rectangle2D.getHeight());
        double xOfs = (rectangle2D.getWidth() - size) / 2.0;
        double yOfs = (rectangle2D.getHeight() - size) / 2.0;
        Rectangle2D actualBounds = new Rectangle2D.Double(rectangle2D.getX() + xOfs, rectangle2D.getY() + yOfs, size, size);
        // Arc2D measures angles counter-clockwise from three o'clock, so 90 is the top, and the
        // negative extent below draws each slice clockwise. Example: sizes 1 and 3 with total 4
        // give 90 and 270 degrees.
        double offset = 90;
        // Every entry of childNodes gets a slice, and start and end are not consulted.
        for (MutableTreeMapNode n : childNodes) {
            double extent = n.getSize() * 360 / sizeChildNodes;
            n.setShape(new Arc2D.Double(actualBounds, offset, -extent, Arc2D.PIE));
            offset -= extent;
        }
        return false;
    }

    public boolean isCompatible(Shape bounds) {
        return (bounds instanceof Rectangle2D) || (bounds instanceof Ellipse2D);
    }

    @Override
    public boolean isSpaceFilling() {
        // The circular slices leave the corners of the bounds uncovered, so the layout does not
        // fill its space.
        return false;
    }

    @Override
    public String toString() {
        return "Pie";    
    }
}
