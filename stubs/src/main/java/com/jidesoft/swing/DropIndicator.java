// Stand-in for the JIDE drag-and-drop drop indicator com.jidesoft.swing.DropIndicator: marks where a dragged tab will land.
package com.jidesoft.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class DropIndicator extends JComponent {
    /** Style that only outlines the drop area; any other style also fills it. */
    public static final int STYLE_OUTLINE = 2;

    private int style;
    private Component target;
    private int side;
    private boolean active;

    /** The tab shape of the pane being dragged from; the indicator draws the same rectangle for every shape. */
    public DropIndicator(int tabShape) {
        setOpaque(false);
    }

    public void setStyle(int style) {
        this.style = style;
        repaint();
    }

    public Component getTarget() {
        return target;
    }

    public void setTarget(Component target) {
        this.target = target;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        repaint();
    }

    /** The height of the tab area of the target pane (0 when the target is not a tabbed pane). */
    public int getTabAreaHeight() {
        return target instanceof JideTabbedPane ? ((JideTabbedPane) target).getTabHeight() : 0;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!active || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Color color = UIManager.getColor("textHighlight");
        if (color == null) {
            color = Color.BLUE;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (style != STYLE_OUTLINE) {
                g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 64));
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.setColor(color);
            g2.setStroke(new BasicStroke(2f));
            g2.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
        }
        finally {
            g2.dispose();
        }
    }
}
