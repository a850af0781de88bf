// Stand-in for JIDE's com.jidesoft.status.ResizeStatusBarItem (closed JIDE Components): the resize grip at the end of a status bar.
package com.jidesoft.status;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A grip in the corner of the status bar; dragging it resizes the window that holds the bar.
 */
public class ResizeStatusBarItem extends StatusBarItem {
    private Point pressPoint;
    private Dimension pressSize;

    public ResizeStatusBarItem() {
        setPreferredWidth(12);
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter resizer = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Window window = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                if (window != null) {
                    pressPoint = e.getLocationOnScreen();
                    pressSize = window.getSize();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Window window = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                if (window == null || pressPoint == null) {
                    return;
                }
                Point p = e.getLocationOnScreen();
                Dimension min = window.getMinimumSize();
                int width = Math.max(min.width, pressSize.width + p.x - pressPoint.x);
                int height = Math.max(min.height, pressSize.height + p.y - pressPoint.y);
                window.setSize(width, height);
                window.validate();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                pressPoint = null;
            }
        };
        addMouseListener(resizer);
        addMouseMotionListener(resizer);
    }

    public String getItemName() {
        return "Resize";
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        Color shadow = getForeground() == null ? Color.GRAY : getForeground().brighter();
        g.setColor(shadow);
        for (int i = 3; i <= 9; i += 3) {
            g.drawLine(w - i, h - 2, w - 2, h - i);
        }
    }
}
