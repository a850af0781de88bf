package com.daltevex.layout;

/**
 * How a strip layout sizes one component along its stacking axis, with margins around it.
 */
public abstract class LayoutConstraint {

    private final int topMargin;
    private final int leftMargin;
    private final int bottomMargin;
    private final int rightMargin;

    protected LayoutConstraint() {
        this(0, 0, 0, 0);
    }

    /**
     * Margins in the order of java.awt.Insets.
     */
    protected LayoutConstraint(int top, int left, int bottom, int right) {
        this.topMargin = top;
        this.leftMargin = left;
        this.bottomMargin = bottom;
        this.rightMargin = right;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }
}
