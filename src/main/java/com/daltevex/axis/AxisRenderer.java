package com.daltevex.axis;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;

/**
 * Works out the ticks of an axis over a value range, and the room the axis takes beside an area.
 */
public abstract class AxisRenderer extends TextLabel {

    protected AxisRenderer(String title) {
        super(title);
    }

    public abstract void setRange(double min, double max);

    public abstract void setFormat(Format format);

    public void setFont(Font font) {
        setCurrentFont(font);
    }

    /**
     * Adds the room the axis takes beside the area to the extent.
     */
    public abstract void computeExtent(Graphics2D g2, Rectangle2D area, Placement placement, AxisExtent extent);
}
