package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Defaults for layout algorithms: a breadth-first walk, no properties, no start or finish work,
 * children contained in their parent, labels supported, space filling.
 */
public abstract class AbstractAlgorithm implements Algorithm {

    public MutableProperties getProperties() {
        return null;
    }

    public Iterable iterator(TreeMapModel model, Object root) {
        return model.breadthFirstIterator(root);
    }

    public void startLayout(Rectangle2D rectangle, TreeMapModel treeMapModel, Object root, TreeMapWorker worker) {
    }

    /**
     * Lays out the children the same way as the breadth-first layout.
     */
    public boolean depthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double scale, int depth, int height, TreeMapWorker worker) {
        return breadthFirstLayout(shape, parent, children, scale, depth, height, worker);
    }

    public void finishLayout(Rectangle2D rectangle, TreeMapModel treeMapModel, Object root) {
    }

    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    public boolean isRenderingParentLabelSupported() {
        return true;
    }

    public boolean isColorParent() {
        return false;
    }

    public boolean isChildContained() {
        return true;
    }

    public boolean isSpaceFilling() {
        return true;
    }

    /**
     * The total size of the nodes from start (inclusive) to end (exclusive).
     */
    protected static double sum(MutableTreeMapNode[] nodes, int start, int end) {
        double sum = 0;
        for (int i = Math.max(0, start); i < Math.min(end, nodes.length); i++) {
            sum += nodes[i].getSize();
        }
        return sum;
    }
}
