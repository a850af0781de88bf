package com.daltevex.treemap;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * The popup of a painted tooltip: no window of its own, only the place in the owner where the
 * owner's UI paints the tooltip.
 */
public class DefaultTreeMapPopup implements TreeMapPopup {

    private Point location;
    private Component owner;

    /**
     * @param x     screen x
     * @param y     screen y
     * @param owner the component the tooltip is painted in
     */
    public void showPopup(int x, int y, Component owner) {
        this.owner = owner;
        Point point = new Point(x, y);
        if (owner != null && owner.isShowing()) {
            SwingUtilities.convertPointFromScreen(point, owner);
        }
        location = point;
        repaint();
    }

    public void hidePopup() {
        location = null;
        repaint();
    }

    /**
     * The location in the owner, or null while hidden.
     */
    public Point getLocation() {
        return location != null ? new Point(location) : null;
    }

    public void repaint() {
        if (owner != null) {
            owner.repaint();
        }
    }
}
