package com.daltevex.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for placing components.
 */
public class SwingHelper {

    private SwingHelper() {
    }

    /**
     * Gives the component its preferred size and places it in the middle of the parent.
     */
    public static void center(Component parent, Component component) {
        Dimension size = component.getPreferredSize();
        component.setBounds((parent.getWidth() - size.width) / 2, (parent.getHeight() - size.height) / 2,
                size.width, size.height);
    }

    /**
     * Converts a point on the screen to the coordinates of the parent.
     */
    public static Point convertScreenLocationToParent(Component parent, int x, int y) {
        Point point = new Point(x, y);
        SwingUtilities.convertPointFromScreen(point, parent);
        return point;
    }

    /**
     * Returns the layered pane of the outermost root pane holding the component, or null.
     */
    public static JLayeredPane getTopLayeredPane(Component component) {
        JRootPane rootPane = null;
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JRootPane) {
                rootPane = (JRootPane) c;
            }
        }
        return rootPane != null ? rootPane.getLayeredPane() : null;
    }
}
