/*
 * Paints a swatch of one paint inside an icon whose reported size is set apart from the swatch.
 * The swatch rectangle is offset from the icon's origin, filled with the paint and outlined in
 * gray.
 */
package com.daltevex.util.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

/**
 * An icon of a given size showing a swatch of a paint, a rectangle at a given place, outlined.
 */
public class ColoredIcon implements Icon {

    private final Paint paint;
    private final int width;
    private final int height;
    private final int swatchX;
    private final int swatchY;
    private final int swatchWidth;
    private final int swatchHeight;

    public ColoredIcon(Paint paint, int width, int height, int swatchX, int swatchY, int swatchWidth, int swatchHeight) {
        this.paint = paint;
        this.width = width;
        this.height = height;
        this.swatchX = swatchX;
        this.swatchY = swatchY;
        this.swatchWidth = swatchWidth;
        this.swatchHeight = swatchHeight;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Drawing on a copy leaves the caller's paint and colour unchanged, and the finally block
        // disposes of the copy even if painting throws.
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setPaint(paint);
            g2.fillRect(x + swatchX, y + swatchY, swatchWidth, swatchHeight);
            g2.setColor(Color.GRAY);
            // The outline size is reduced by one because drawRect covers one pixel more than its
            // width and height; for example, a 10x10 swatch at (2,2) is filled and outlined over x
            // and y 2..11.
            g2.drawRect(x + swatchX, y + swatchY, swatchWidth - 1, swatchHeight - 1);
        } finally {
            g2.dispose();
        }
    }

    /**
     * The reported size is the width given to the constructor, not the swatch's.
     */
    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
