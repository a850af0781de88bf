/*
 * Lays out sibling nodes inside a rectangle as squarified strips. Node sizes are scaled to areas,
 * and a greedy pass collects consecutive nodes into one strip for as long as the worst aspect
 * ratio in it does not grow. The strip is then cut from one side of the remaining bounds, and the
 * loop repeats on what is left. The desired aspect ratio comes from a property in the class's own
 * property set, and it shapes both the strip direction and the ratio test. Nodes are placed in
 * array order, and each receives a Rectangle2D through setShape.
 */
package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Squarified layout that lays out the nodes in rows while keeping their
 * aspect ratios close to the desired aspect ratio.
 *
 */
public class SquarifiedAlgorithm extends AbstractAlgorithm {

    public static final String PROPERTY_DESIREDASPECTRATIO = "desiredAspectRatio";

    private final MutableProperties properties = new SimpleProperties();
    /**
     * The default is 1.0. Every read casts the value to Double, so any value set under this key
     * must be a Double.
     */
    private final MutableProperty desiredAspectRatioProperty = properties.addProperty(PROPERTY_DESIREDASPECTRATIO, 1.);

    public SquarifiedAlgorithm() {
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * minimumRenderSize and startCorner act only as side selectors. 0 means start at the left or
     * top and alternate sides after each strip, while 2 or 4 and 1 or 3 fix the side for every
     * strip. Any other value throws IllegalArgumentException when a strip uses it. An empty nodes
     * array places nothing, and the result is always false.
     */
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode node, MutableTreeMapNode[] nodes, double totalValue, int minimumRenderSize, int startCorner, TreeMapWorker worker) {
        Rectangle2D bounds = shape.getBounds2D();
        // corner: 2 places rows from the right side, 4 from the left side
        int corner = minimumRenderSize == 0 ? 4 : minimumRenderSize;
        // startLine: 1 places rows from the bottom side, 3 from the top side
        int startLine = startCorner == 0 ? 3 : startCorner;

        final double area = bounds.getWidth() * bounds.getHeight();
        // Converts node sizes to areas. A totalValue of 0 makes this factor infinite, or NaN if
        // the area is also 0.
        final double areaFactor = area/totalValue;

        int i = 0;
        // Example with ratio 1: bounds of 100×50, totalValue 10 and sizes 6 and 4 give areaFactor
        // 500. The wide bounds take a column with side 50. Node 0 alone gives length 60 and ratio
        // 1.2, while adding node 1 gives length 100 and ratio 5, so node 1 is dropped and node 0
        // gets 60×50 at the left. The remaining 40×50 is taller, so node 1 forms a row 40 wide and
        // 50 high at the top.
        while (i < nodes.length) {
            double worstAspectRatio = Double.POSITIVE_INFINITY;
            double length = 0.;
            double sum = 0;
            int stopIndex = i;

            // When the bounds are wider than height × ratio, the nodes stack vertically in a
            // column of thickness length on the left or right. Otherwise they go side by side in a
            // row at the top or bottom.
            boolean pointsDown = bounds.getWidth() > bounds.getHeight() * ((Double) desiredAspectRatioProperty.getValue());
            double side = pointsDown ? bounds.getHeight() : bounds.getWidth();

            // Find sublist of leaves
            for (; stopIndex < nodes.length; stopIndex++) {
                double size = nodes[stopIndex].getSize() * areaFactor;
                sum += size;
                length = sum / side;
                // The strip's first node is measured again against the growing length, so both the
                // first node and the newest node are tested.
                double area1 = nodes[i].getSize() * areaFactor;

                double aspectRatio = computeAspectRatio(size, length);

                double aspectRatio1 = computeAspectRatio(area1, length);
                double newAspectRatio;
                // An infinite first-node ratio, as for a first node of size 0, is ignored, and
                // only the newest node's ratio counts.
                if (!Double.isInfinite(aspectRatio1)) {
                    newAspectRatio = Math.max(aspectRatio1, aspectRatio);
                } else {
                    newAspectRatio = aspectRatio;
                }

                // Stop as soon as a node makes the strip worse: remove its share from length and
                // step back, so that stopIndex names the strip's last node.
                if (newAspectRatio > worstAspectRatio) {
                    length = (sum - size) / side;
                    stopIndex--;
                    break;
                }
                // A NaN ratio, such as 0/0 from zero sizes, does not end the strip because
                // comparisons with NaN are false. It also never becomes the new bound.
                if (!Double.isNaN(newAspectRatio)) {
                    worstAspectRatio = newAspectRatio;
                }
            }
            // The search ran off the end without a break, so the strip takes every remaining node.
            if (stopIndex == nodes.length) {
                stopIndex--;
            }

            // Layout sublist of leaves
            double x = bounds.getX();
            double y = bounds.getY();

            for (int index = i; index <= stopIndex; index++) {
                // Each node's extent along the strip is its area divided by the strip thickness,
                // so the extents in one strip add up to side.
                double size = nodes[index].getSize() * areaFactor / length;
                if (!pointsDown) {
                    switch (startLine) {
                        case 1:
                            switch (corner) {
                                case 2:
                                    nodes[index].setShape(new Rectangle2D.Double(x + bounds.getWidth() - size, y + bounds.getHeight() - length, size, length));
                                    // Right-side placement walks leftwards from the right edge, so
                                    // x falls below bounds.getX() by the sizes already used.
                                    x -= size;
                                    break;
                                case 4:
                                    nodes[index].setShape(new Rectangle2D.Double(x, y + bounds.getHeight() - length, size, length));
                                    x += size;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        case 3:
                            switch (corner) {
                                case 2:
                                    nodes[index].setShape(new Rectangle2D.Double(x + bounds.getWidth() - size, y, size, length));
                                    x -= size;
                                    break;
                                case 4:
                                    nodes[index].setShape(new Rectangle2D.Double(x, y, size, length));
                                    x += size;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                } else {
                    switch (corner) {
                        case 2:
                            nodes[index].setShape(new Rectangle2D.Double(x + bounds.getWidth() - length, y, length, size));
                            break;
                        case 4:
                            nodes[index].setShape(new Rectangle2D.Double(x, y, length, size));
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    // Columns always fill from the top down, whichever side they sit on.
                    y += size;
                }
            }
            i = stopIndex + 1;

            // Update bounds
            if (pointsDown) {
                switch (corner) {
                    case 2:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), Math.max(0, bounds.getWidth() - length), bounds.getHeight());
                        break;
                    case 4:
                        bounds = new Rectangle2D.Double(bounds.getX() + length, bounds.getY(), Math.max(0, bounds.getWidth() - length), bounds.getHeight());
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // With selector 0, the column side flips between right and left after each column.
                if (minimumRenderSize == 0) {
                    corner = corner == 2 ? 4 : 2;
                }
            } else {
                switch (startLine) {
                    case 1:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), Math.max(0, bounds.getHeight() - length));
                        break;
                    case 3:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + length, bounds.getWidth(), Math.max(0, bounds.getHeight() - length));
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // With selector 0, the row side flips between top and bottom after each row.
                if (startCorner == 0) {
                    startLine = startLine == 3 ? 1 : 3;
                }
            }
        }

        return false;
    }

    /**
     * size/length is the node's edge along the strip and length is its thickness, so the raw value
     * is (size/length)/(length·desired). Values below 1 are inverted, so 0.5 and 2 score the same
     * and 1 is the best score.
     */
    private double computeAspectRatio(double size, double length) {
        double aspectRatio = size / (length * length * (Double) desiredAspectRatioProperty.getValue());
        if (aspectRatio < 1.) {
            aspectRatio = 1. / aspectRatio;
        }
        return aspectRatio;
    }

    /**
     * Only rectangles qualify, because the layout fills the shape's bounding box.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public String toString() {
        return getAlgorithmName();
    }

    private static String getAlgorithmName() {
        return "Squarified";
    }
}
