/*
 * Abstract tooltip component whose subclasses supply its location, type, node, preferred width and
 * the painting of its background and text. ToolTipType lists the three kinds that setType and
 * getType exchange.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;

public abstract class TreeMapToolTip extends JComponent {

    public enum ToolTipType {
        Heavyweight,
        Lightweight,
        Painted
    }

    public abstract Point getPopupLocation();

    public abstract Point getPreferredLocation();

    public abstract ToolTipType getType();

    public abstract void setType(ToolTipType type);

    public abstract Object getNode();

    public abstract void setNode(Object node);

    public abstract void showNode(Object node);

    public abstract int getPreferredWidth();

    public abstract void setPreferredWidth(int preferredWidth);

    public abstract void paintBackground(Graphics2D gr);

    public abstract void paintText(Graphics2D gr);

}
