package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A box around part of a shape, with smaller boxes around the parts of it the shape covers. Two
 * shapes meet only if some of their smallest boxes meet, so most tests end near the top. The boxes
 * move with the translation of their owner.
 */
public class HierarchicalBoundingBox {

    private final Rectangle2D box;
    private final HierarchicalBoundingBox[] children;
    private final HierarchicalBoundingBoxes owner;

    HierarchicalBoundingBox(HierarchicalBoundingBoxes owner, Shape shape, Rectangle2D box, int subdivisions, double aspectThreshold) {
        this.owner = owner;
        this.box = box;
        if (subdivisions <= 0) {
            children = null;
            return;
        }
        final List parts = new ArrayList();
        final double ratio = box.getWidth() / Math.max(box.getHeight(), 1e-9);
        if (ratio > aspectThreshold) {
            final double w = box.getWidth() / 2;
            parts.add(new Rectangle2D.Double(box.getX(), box.getY(), w, box.getHeight()));
            parts.add(new Rectangle2D.Double(box.getX() + w, box.getY(), w, box.getHeight()));
        } else if (1 / ratio > aspectThreshold) {
            final double h = box.getHeight() / 2;
            parts.add(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), h));
            parts.add(new Rectangle2D.Double(box.getX(), box.getY() + h, box.getWidth(), h));
        } else {
            final double w = box.getWidth() / 2;
            final double h = box.getHeight() / 2;
            parts.add(new Rectangle2D.Double(box.getX(), box.getY(), w, h));
            parts.add(new Rectangle2D.Double(box.getX() + w, box.getY(), w, h));
            parts.add(new Rectangle2D.Double(box.getX(), box.getY() + h, w, h));
            parts.add(new Rectangle2D.Double(box.getX() + w, box.getY() + h, w, h));
        }
        final List boxes = new ArrayList();
        for (Object part : parts) {
            final Rectangle2D rectangle = (Rectangle2D) part;
            if (shape.intersects(rectangle)) {
                boxes.add(new HierarchicalBoundingBox(owner, shape, rectangle, subdivisions - 1, aspectThreshold));
            }
        }
        children = (HierarchicalBoundingBox[]) boxes.toArray(new HierarchicalBoundingBox[boxes.size()]);
    }

    /**
     * The box, where its owner is now.
     */
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(box.getX() + owner.getTranslationX(), box.getY() + owner.getTranslationY(), box.getWidth(), box.getHeight());
    }

    /**
     * The smaller boxes, or null for a smallest box.
     */
    public HierarchicalBoundingBox[] getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children == null;
    }

    /**
     * Whether this part of the shape meets that part of the other.
     */
    public boolean intersects(HierarchicalBoundingBox other) {
        if (!getBounds().intersects(other.getBounds())) {
            return false;
        }
        if (isLeaf() && other.isLeaf()) {
            return true;
        }
        if (isLeaf() || (!other.isLeaf() && other.box.getWidth() * other.box.getHeight() > box.getWidth() * box.getHeight())) {
            for (HierarchicalBoundingBox child : other.children) {
                if (intersects(child)) {
                    return true;
                }
            }
            return false;
        }
        for (HierarchicalBoundingBox child : children) {
            if (child.intersects(other)) {
                return true;
            }
        }
        return false;
    }
}
