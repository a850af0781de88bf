/*
 * Draws an axis strip beside a plotted component. A one-dimensional screen transform supplies the
 * world range and maps tick values to pixel positions, while a lazily created AxisRenderer picks
 * the ticks and labels for the guide's fixed side. paintComponent draws short tick marks and
 * labels inside this component, and paintGuide draws full-length grid lines into a caller-supplied
 * Graphics2D and size. computeSize reports the strip thickness that SidePanel uses to size its
 * slots. Transform changes, resizes and showing the component all lead to refresh, which
 * revalidates and then repaints.
 */
package com.daltevex.axis;

import com.daltevex.sidepanel.SidePanel;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.ScreenTransformListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.List;

/**
 * This component combines an axis with a ScreenTransform. This component can be used
 * to display a grid or other guides for a component.
 */
public abstract class AbstractAxisGuide extends AxisComponent {

    /**
     * Fixed at construction; it picks the Placement passed to the renderer and the edge that tick
     * marks and labels hug.
     */
    private final Side side;

    /**
     * A single listener instance is kept so that the same object registered on a transform can
     * later be removed in setTransform.
     */
    private final ScreenTransformListener transformListener = new AxisTransformListener(this);

    /**
     * May be null; while it is, both paint methods draw nothing.
     */
    private OneDScreenTransform transform;

    /**
     * Null until getAxis first creates it, so the painting and sizing code always reads it through
     * getAxis.
     */
    private AxisRenderer axis;

    /**
     * Copied into the renderer only at the moment getAxis creates it.
     */
    private Format format;

    private Color labelColor = Color.black;

    private Color tickColor = new Color(0xc7c7c4);

    private SidePanel panel;

    /**
     * When false, paintComponent skips the tick marks but still draws the labels.
     */
    private boolean showTicks = true;

    /**
     * Revalidates first so the container can re-measure the strip, then repaints with the current
     * transform state.
     */
    final void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Construct a new AxisComponent.
     */
    public AbstractAxisGuide(Side side) {
        this.side = side;
        // Resize and show events call refresh, so the guide is redrawn at its new size.
        addComponentListener(new AxisResizeListener(this));
    }

    /**
     * Set the screen transform for this axis guide.
     */
    public void setTransform(OneDScreenTransform transform) {
        // Detaches from the old transform first, so a replaced transform no longer refreshes this
        // guide; null is accepted and turns painting off.
        if (this.transform != null) {
            this.transform.removeScreenTransformListener(transformListener);
        }
        this.transform = transform;
        if (this.transform != null) {
            this.transform.addScreenTransformListener(transformListener);
        }
        refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPanel(SidePanel panel) {
        this.panel = panel;
        refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double computeSize(Graphics2D g2, Rectangle r) {
        // SidePanel passes the result of getGraphics(), which can be null; returning 0 then
        // collapses the strip until a real graphics context exists.
        if (g2 != null) {
            AxisExtent extent = new AxisExtent();
            switch (side) {
                case Top:
                    // Top and Bottom strips report vertical extent and Left and Right report
                    // horizontal extent; Bottom adds 4 pixels, so an extent of 18 gives 22.0.
                    getAxis().computeExtent(g2, r, Placement.Top, extent);
                    return extent.getVerticalExtent();
                case Bottom:
                    getAxis().computeExtent(g2, r, Placement.Bottom, extent);
                    return extent.getVerticalExtent() + 4.0f;
                case Left:
                    getAxis().computeExtent(g2, r, Placement.Left, extent);
                    return extent.getHorizontalExtent();
                case Right:
                    getAxis().computeExtent(g2, r, Placement.Right, extent);
                    return extent.getHorizontalExtent();
            }
            throw new IllegalArgumentException();
        } else {
            return 0;
        }
    }

    @Override
    public void paintGuide(Graphics2D g2, Dimension d) {
        // paint the ticks for this axis guide
        if (transform != null) {
            // If the world minimum exceeds the maximum, nothing is drawn here, whereas
            // paintComponent swaps the two values.
            double min = transform.getWorldMin();
            double max = transform.getWorldMax();
            if (min <= max) {
                Rectangle2D.Float r = new Rectangle2D.Float(0, 0, (float) d.getWidth(), (float) d.getHeight());
                getAxis().setRange(min, max);
                List<Tick> ticks;
                switch (side) {
                    case Top:
                        ticks = getAxis().computeTicks(g2, r, Placement.Top);
                        break;
                    case Bottom:
                        ticks = getAxis().computeTicks(g2, r, Placement.Bottom);
                        break;
                    case Left:
                        ticks = getAxis().computeTicks(g2, r, Placement.Left);
                        break;
                    case Right:
                        ticks = getAxis().computeTicks(g2, r, Placement.Right);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                for (Tick tick : ticks) {
                    String label = tick.getLabel();
                    // Only ticks with a non-empty label get a grid line; lines span the full
                    // height for Top and Bottom and the full width for Left and Right, in g2's
                    // current colour.
                    if (label != null && label.length() > 0) {
                        double v = tick.getValue();
                        int screenPos = transform.worldToScreen(v);
                        switch (side) {
                            case Top:
                            case Bottom:
                                g2.drawLine(screenPos, 0, screenPos, (int) d.getHeight());
                                break;
                            case Left:
                            case Right:
                                g2.drawLine(0, screenPos, (int) d.getWidth(), screenPos);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // The superclass call sets the antialiasing hints before any drawing.
        super.paintComponent(graphics);
        final Dimension size = getSize();

        // paint the ticks for this axis guide
        if (transform != null) {
            // Ordering the two values lets a reversed transform still paint; setRange always
            // receives min <= max, so the check below fails only for NaN.
            double min = Math.min(transform.getWorldMin(), transform.getWorldMax());
            double max = Math.max(transform.getWorldMin(), transform.getWorldMax());
            if (min <= max) {
                final Graphics2D g2 = (Graphics2D) graphics;
                Rectangle2D.Float r = new Rectangle2D.Float(0, 0, (float) size.getWidth(), (float) size.getHeight());
                // The range must be set before computeTicks, so that the ticks match the
                // transform's current world range.
                getAxis().setRange(min, max);
                List<Tick> ticks;
                switch (side) {
                    case Top:
                        ticks = getAxis().computeTicks(g2, r, Placement.Top);
                        break;
                    case Bottom:
                        ticks = getAxis().computeTicks(g2, r, Placement.Bottom);
                        break;
                    case Left:
                        ticks = getAxis().computeTicks(g2, r, Placement.Left);
                        break;
                    case Right:
                        ticks = getAxis().computeTicks(g2, r, Placement.Right);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                for (Tick tick : ticks) {
                    String label = tick.getLabel();
                    double v = tick.getValue();
                    // For Top and Bottom this is an x pixel; for Left and Right it is a y pixel.
                    int screenPos = transform.worldToScreen(v);
                    if (showTicks) {
                        g2.setColor(tickColor);
                        // Tick marks are 5 pixels long, on the edge that faces the content: the
                        // bottom edge for Top, the top edge for Bottom, the right edge for Left
                        // and the left edge for Right.
                        switch (side) {
                            case Top:
                                g2.drawLine(screenPos, size.height - 5, screenPos, size.height);
                                break;
                            case Bottom:
                                g2.drawLine(screenPos, 0, screenPos, 5);
                                break;
                            case Left:
                                g2.drawLine(size.width - 5, screenPos, size.width, screenPos);
                                break;
                            case Right:
                                g2.drawLine(0, screenPos, 5, screenPos);
                                break;
                        }
                    }

                    // paint the label
                    g2.setColor(labelColor);
                    // Labels are measured with g2's current font.
                    FontMetrics fm = g2.getFontMetrics();
                    int w = fm.stringWidth(label);
                    switch (side) {
                        case Top:
                            // Centers the label on the tick. A width of 31 gives 31 >> 1 = 15, so
                            // the text starts at screenPos - 15.
                            g2.drawString(label, (int) (screenPos - (w >> 1)), fm.getHeight());
                            break;
                        case Bottom:
                            // The Bottom baseline sits 2 pixels above the lower edge; the Top
                            // baseline sits one line height below the upper edge.
                            g2.drawString(label, (int) (screenPos - (w >> 1)), size.height - 2);
                            break;
                        case Left:
                            // Left labels end 7 pixels short of the right edge: a width of 60 and
                            // a label width of 20 give x = 33. The baseline is lowered by half the
                            // ascent, so an ascent of 11 adds 5 and the text sits roughly centred
                            // on the tick.
                            g2.drawString(label, (int) (size.width - w - 7), (int) (screenPos + (fm.getAscent() >> 1)));
                            break;
                        case Right:
                            // Right labels start 7 pixels in, just past the 5-pixel tick mark.
                            g2.drawString(label, 7, (int) (screenPos + (fm.getAscent() >> 1)));
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        // getAxis creates the renderer if it does not exist yet, so this font replaces the default
        // Tahoma 10.
        getAxis().setFont(f);
    }

    /**
     * Creates the renderer on first use with a 10-point Tahoma font and any format already set.
     */
    private AxisRenderer getAxis() {
        if (axis == null) {
            axis = new DefaultAxisRenderer();
            axis.setFont(new Font("Tahoma", Font.PLAIN, 10));
            if (format != null) {
                axis.setFormat(format);
            }
        }
        return axis;
    }

    @Override
    public String toString() {
        // The transform is printed under the name coordinateAxis.
        return "AbstractAxisGuide{" +
                "coordinateAxis=" + transform +
                ", axis=" + axis +
                '}';
    }
}
