package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractITiming;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Timing that can show itself as a line of text over a Swing component.
 */
public class SwingITiming extends AbstractITiming {

    public SwingITiming(String name) {
        super(name);
    }

    /**
     * Writes the timing text at the left edge, with its baseline the given distance above the
     * bottom of an area of the given size.
     */
    public void draw(Graphics2D g, Dimension size, int distanceFromBottom) {
        final Color color = g.getColor();
        g.setColor(Color.BLACK);
        g.drawString(getText(), 5, size.height - distanceFromBottom);
        g.setColor(color);
    }
}
