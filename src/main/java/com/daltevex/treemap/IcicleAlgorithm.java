/*
 * Lays out nodes as an icicle: each tree level is a column of equal width, and children stack
 * vertically within their parent's height in proportion to their size. startLayout computes depth,
 * the number of levels below the layout root, which sets the width of the first column. Deeper
 * levels sit directly right of their parent and take the parent's width. Children therefore lie
 * beside their parent, not inside it, and the layout does not fill its space.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class IcicleAlgorithm extends AbstractAlgorithm {

    /**
     * Marks a shape as made by this layout; a parent of this type switches breadthFirstLayout to
     * the branch that places children to its right.
     */
    private class IcicleRectangle2D extends Rectangle2D.Double {

        public double fullWidth;

        IcicleRectangle2D(double x, double y, double w, double h, double fullWidth) {
            super(x, y, w, h);

            this.fullWidth = fullWidth;
        }
    }


    /**
     * Levels from the root down to its deepest leaf. With the root at level 0 and leaves at level
     * 3, depth is 3 and each column takes a third of the width.
     */
    int depth = 0;

    @Override
    public void startLayout(Rectangle2D bounds, TreeMapModel model, Object root, TreeMapWorker worker) {
        super.startLayout(bounds, model, root, worker);

        // The deepest leaf level minus the root's own level gives the levels to lay out.
        depth = getMaxLeafLevel(model, root);
        depth -= model.getLevel(root);
    }


    private int getMaxLeafLevel(TreeMapModel model, Object node) {
        // Starts at 0, so a subtree whose leaves are all at level 0 yields 0.
        int maxLeafLevel = 0;
        for (Object o : model.depthFirstIterator(node)) {
            if (model.isLeaf(o)) {
                int level = model.getLevel(o);
                if (level > maxLeafLevel) {
                    maxLeafLevel = level;
                }
            }
        }

        return maxLeafLevel;
    }


    public boolean breadthFirstLayout(Shape parentShape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int level, int maxLevel, TreeMapWorker worker) {
        if (parentShape instanceof IcicleRectangle2D) {
            Rectangle2D parentRect = parentShape.getBounds2D();


            double y = 0;
            double width2 = parentRect.getWidth();
            for (MutableTreeMapNode child : children) {

                // A child's share of the parent height is its size over totalSize: sizes 2 and 6
                // with a total of 8 get 1/4 and 3/4. y adds up these shares so children stack top
                // to bottom.
                double childRatio = child.getSize() / totalSize;
                child.setShape(
                        new IcicleRectangle2D(
                                parentRect.getX() + width2,
                                parentRect.getY() + parentRect.getHeight() * y,
                                width2,
                                parentRect.getHeight() * childRatio,
                                parentRect.getWidth()));
                y += childRatio;
            }

        } else {
            Rectangle2D parentRect = parentShape.getBounds2D();

            double x = 0;
            // First level under the root: the root's width is split into depth equal columns, so
            // 600 wide with depth 3 gives columns 200 wide.
            double width2 = parentRect.getWidth() / depth;
            for (MutableTreeMapNode child : children) {
                double childRatio = child.getSize() / totalSize;
                child.setShape(
                        new IcicleRectangle2D(
                                parentRect.getX(),
                                parentRect.getY() + parentRect.getHeight() * x,
                                width2,
                                parentRect.getHeight() * childRatio,
                                width2));
                x += childRatio;
            }
        }

        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return true;
    }


    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }


    @Override
    public boolean isColorParent() {
        return true;
    }


    @Override
    public boolean isChildContained() {
        // Children are placed beside their parent rather than within it.
        return false;
    }


    public boolean isCompatible(Shape parentShape) {
        // Only rectangular parents are accepted, matching the getBounds2D-based layout.
        return parentShape instanceof Rectangle2D;
    }


    @Override
    public boolean isSpaceFilling() {
        return false;
    }


    @Override
    public String toString() {
        return "Icicle";
    }
}
