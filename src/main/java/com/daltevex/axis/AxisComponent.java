/*
 * Base for Swing components that draw an axis strip. It turns on shape and text antialiasing
 * before painting and declares the hooks a SidePanel uses to attach, measure and paint guides.
 */
package com.daltevex.axis;

import com.daltevex.sidepanel.SidePanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public abstract class AxisComponent extends JComponent {

    private final List listeners = new ArrayList();

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g);
    }

    public abstract void setPanel(SidePanel panel);

    /**
     * Returns the strip thickness in pixels; implementations must accept a null g2.
     */
    public abstract double computeSize(Graphics2D g2, Rectangle r);

    public abstract void paintGuide(Graphics2D g2, Dimension d);
}
