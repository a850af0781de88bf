/*
 * Lays out a node's children as concentric ring segments. Each child gets a SunburstArc whose
 * angular share is proportional to its size. Nested arcs reuse their parent's centre and angles,
 * while the outer radius grows by one ring width per level. startLayout must run first, since it
 * sets levels, which fixes the ring width at the top level. Traversal is depth-first, and the
 * flags report that labels are not drawn, parents are coloured, and children are neither contained
 * nor space-filling.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class SunburstAlgorithm extends AbstractAlgorithm {

    /**
     * Depth from the layout root down to its deepest leaf. It stays 0 until startLayout runs, and
     * a value of 0 makes the top-level ring width infinite.
     */
    int levels = 0;

    public SunburstAlgorithm() {
    }

    @Override
    public void startLayout(Rectangle2D viewportBounds, TreeMapModel model, Object node, TreeMapWorker worker) {
        super.startLayout(viewportBounds, model, node, worker);
        levels = getMaxLevel(model, node) - model.getLevel(node);
    }

    /**
     * Returns the highest model level among the leaves the depth-first iterator reaches, or 0 if
     * it reaches no leaf.
     */
    private int getMaxLevel(TreeMapModel model, Object node) {
        int level = 0;
        for (Object child : model.depthFirstIterator(node)) {
            if (model.isLeaf(child)) {
                int l = model.getLevel(child);
                if (l > level) level = l;
            }
        }
        return level;
    }

    @Override
    public Iterable iterator(TreeMapModel model, Object root) {
        return model.depthFirstIterator(root);
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode node, MutableTreeMapNode[] children, double totalValue, int minimumRenderSize, int startCorner, TreeMapWorker worker) {
        double centerX, centerY;
        double startAngle, angleExtent, innerRadius, outerRadius = 0, ringWidth;
        if (shape instanceof SunburstArc) {
            SunburstArc arc = ((SunburstArc)shape);
            centerX = arc.getCenterX();
            centerY = arc.getCenterY();
            startAngle = arc.getStartAngle();
            angleExtent = arc.getAngleExtent();
            innerRadius = arc.getRadius();
            // Children sit one ring further out: their outer radius is this arc's outer radius
            // plus one ring width. The inner radius and ring width carry over unchanged.
            outerRadius = arc.getOuterRadius() + arc.getRingWidth();
            ringWidth = arc.getRingWidth();
        } else {
            Rectangle2D bounds = shape.getBounds2D();
            // Centres a square of the shorter side inside the bounds. For example, 200×100 at
            // (0,0) becomes 100×100 at (50,0).
            double size = Math.min(bounds.getWidth(), bounds.getHeight());
            double wh = (bounds.getWidth() - size) / 2;
            double hh = (bounds.getHeight() - size) / 2;
            bounds = new Rectangle2D.Double(bounds.getX() + wh, bounds.getY() + hh, size, size);
            centerX = bounds.getCenterX();
            centerY = bounds.getCenterY();
            startAngle = 180;
            angleExtent = 360;
            // Half the square is split over levels rings, and the top level starts with an outer
            // radius of 0.
            ringWidth = size / levels / 2;
            innerRadius = size / 2;
        }

        // Children split the parent's angle in array order by cumulative size. With extent 360,
        // total 10 and sizes 4 and 6, the arcs start at 180 and 324 with extents 144 and 216.
        double value = 0;
        for (MutableTreeMapNode child : children) {
            double start = startAngle + value * angleExtent / totalValue;
            double extent = child.getSize() * angleExtent / totalValue;
            child.setShape(new SunburstArc(this, centerX, centerY, start, extent, innerRadius, outerRadius, ringWidth));
            value += child.getSize();
        }

        return false;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    @Override
    public boolean isColorParent() {
        return true;
    }

    @Override
    public boolean isChildContained() {
        return false;
    }

    public boolean isCompatible(Shape shape) {
        // Non-arc shapes are reduced to their bounding box in the layout.
        return shape instanceof Rectangle2D || shape instanceof Ellipse2D || shape instanceof SunburstArc;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Sunburst";
    }

}
