/*
 * Icon of a fixed size that paints nothing, so it only takes up space: 16, 24 or 32 pixels square
 * through the shared constants, or any size given to the constructor.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class BlankIcon
    implements Icon
{

    public static final Icon SMALL_ICON = new BlankIcon(new Dimension(16, 16));
    public static final Icon MEDIUM_ICON = new BlankIcon(new Dimension(24, 24));
    public static final Icon LARGE_ICON = new BlankIcon(new Dimension(32, 32));

    Dimension size;

    public BlankIcon(Dimension size)
    {
        this.size = size;
    }

    public int getIconWidth()
    {
        return size.width;
    }

    public int getIconHeight()
    {
        return size.height;
    }

    /**
     * Draws nothing; only the reported width and height take effect.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }
}
