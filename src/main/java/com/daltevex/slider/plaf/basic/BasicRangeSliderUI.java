/*
 * Paints a range slider in three passes: a histogram or plain background, a beveled bar over the
 * maximum-thumb bounds, and then two thumbs with triangular grips. Colors are read from UIManager
 * in the constructor, and createUI hands one shared instance to all components, so everything that
 * differs per slider is read from the slider at paint time. paint asks the slider to update its
 * layout before reading any bounds. Each pass has its own slider flag: clickable for the
 * histogram, draggable for the track and snappable for the thumbs.
 */
package com.daltevex.slider.plaf.basic;

import com.daltevex.slider.SliderModel;
import com.daltevex.slider.plaf.RangeSliderUI;
import com.daltevex.slider.view.DefaultRangeSlider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BasicRangeSliderUI extends RangeSliderUI
{
    /**
     * Built when the class loads, so the UIManager colors are read once, at that moment.
     */
    private static final BasicRangeSliderUI sharedInstance = new BasicRangeSliderUI();

    /**
     * The "control" color at alpha 127 of 255, about half opacity, used to fill each thumb's
     * interior.
     */
    private Color trackFill;
    private Color shadow;
    private Color darkShadow;
    private Color highlight;

    protected Color background;
    /**
     * Static, so each constructed instance overwrites the value that all instances see.
     */
    private static Color foreground;
    protected Color thumb;
    protected Color thumbBorder;
    private static Color thumbHighlight;
    private Color thumbShadow;
    private Color thumbDarkShadow;
    private Color track;
    private Color trackHighlight;

    private boolean histogramVisible = true;
    private boolean thumbsVisible = true;

    protected int orientation;

    /**
     * Ignores the component and always returns the shared instance.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    public BasicRangeSliderUI()
    {
        background = UIManager.getColor("ScrollBar.background");
        foreground = UIManager.getColor("ScrollBar.foreground");
        thumbHighlight = UIManager.getColor("ScrollBar.thumbHighlight");
        thumbShadow = UIManager.getColor("ScrollBar.thumbShadow");
        thumbDarkShadow = UIManager.getColor("ScrollBar.thumbDarkShadow");
        thumb = UIManager.getColor("ScrollBar.thumb");
        track = UIManager.getColor("ScrollBar.track");
        trackHighlight = UIManager.getColor("ScrollBar.trackHighlight");
        orientation = SwingConstants.VERTICAL;

        // The "control" key must be present here, because UIManager returns null for a missing key
        // and getRed would then throw.
        Color control = UIManager.getColor("control");
        trackFill = new Color(control.getRed(), control.getGreen(), control.getBlue(), 127);

        shadow = UIManager.getColor("controlShadow");
        darkShadow = UIManager.getColor("controlDkShadow");
        highlight = UIManager.getColor("controlLtHighlight");
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        // Only DefaultRangeSlider components can use this delegate; any other component makes the
        // cast throw ClassCastException.
        DefaultRangeSlider slider = (DefaultRangeSlider) c;
        // Bring the slider's rectangles up to date with its current size before any of them are
        // read.
        slider.updateLayout();
        // The histogram is painted first so that the track and thumbs are drawn over it; the track
        // rectangle passed is the maximum-thumb bounds.
        paintHistogram(slider.getModel(), slider, g, slider.getOrientation(), slider.getOuterBounds(), slider.getMaximumThumbBounds());
        paintTrack(slider, g, slider.getOrientation(), slider.getMaximumThumbBounds());
        paintThumbs(g, slider);
    }

    /**
     * Each thumb is drawn at origin (0,0) after translating the Graphics to its area, then
     * translated back so the next thumb and the caller see the original origin. Vertical sliders
     * give the upper thumb a SOUTH grip and the lower one NORTH; horizontal sliders use WEST and
     * EAST.
     */
    private void paintThumbs(Graphics g, DefaultRangeSlider slider) {
        if (slider.isSnappable()) {

            final Rectangle upperThumbArea = slider.getUpperThumbArea();
            final Rectangle lowerThumbArea = slider.getLowerThumbArea();

            // Draw thumbs
            if (slider.getOrientation() == SwingConstants.VERTICAL) {
                g.translate(upperThumbArea.x, upperThumbArea.y);
                paintThumb(slider, g, SwingConstants.SOUTH, new Rectangle(0, 0, upperThumbArea.width, upperThumbArea.height));
                g.translate(-upperThumbArea.x, -upperThumbArea.y);

                g.translate(lowerThumbArea.x, lowerThumbArea.y);
                paintThumb(slider, g, SwingConstants.NORTH, new Rectangle(0, 0, lowerThumbArea.width, lowerThumbArea.height));
                g.translate(-lowerThumbArea.x, -lowerThumbArea.y);
            }
            else
            {
                g.translate(upperThumbArea.x, upperThumbArea.y);
                paintThumb(slider, g, SwingConstants.WEST, new Rectangle(0, 0, upperThumbArea.width, upperThumbArea.height));
                g.translate(-upperThumbArea.x, -upperThumbArea.y);

                g.translate(lowerThumbArea.x, lowerThumbArea.y);
                paintThumb(slider, g, SwingConstants.EAST, new Rectangle(0, 0, lowerThumbArea.width, lowerThumbArea.height));
                g.translate(-lowerThumbArea.x, -lowerThumbArea.y);
            }
        }
    }


    /**
     * Draws only when the slider is clickable. A renderer component, if one is set and returns
     * non-null, is sized to the histogram bounds and painted. Without a renderer, an opaque slider
     * gets its histogram area filled with the background color.
     */
    public void paintHistogram(SliderModel sliderModel, DefaultRangeSlider slider, Graphics g, int orientation, Rectangle histogramBounds, Rectangle trackBounds)
    {
        if (slider.isClickable()) {
            if (slider.getHistogramRenderer() != null) {
                Component c = slider.getHistogramRenderer().getRangeSliderHistogramRendererComponent(slider, sliderModel.getHistogram());
                if (c != null) {
                    c.setSize(histogramBounds.width, histogramBounds.height);
                    // create(x, y, w, h) returns a copy translated to the bounds and clipped to
                    // them, so the component paints at its own origin; disposing the copy leaves g
                    // untouched.
                    Graphics createdGraphics = g.create(histogramBounds.x, histogramBounds.y, histogramBounds.width, histogramBounds.height);
                    c.paint(createdGraphics);
                    createdGraphics.dispose();
                }
            } else if (slider.isOpaque()) {
                g.setColor(background);
                g.fillRect(histogramBounds.x, histogramBounds.y, histogramBounds.width, histogramBounds.height);
            }
        }
    }

    /**
     * Draws only for a draggable slider with no histogram renderer, and returns early for empty
     * bounds or a disabled slider. The bar has a dark outline, a thumb-colored fill, highlight
     * lines on the inner top and left, and shadow lines on the inner bottom and right.
     */
    public void paintTrack(DefaultRangeSlider slider, Graphics g, int orientation, Rectangle trackBounds)
    {
        if (slider.isDraggable()) {
            if (slider.getHistogramRenderer() == null) {
                if (trackBounds.isEmpty() || !slider.isEnabled()) {
                    return;
                }

                int width, height;
                width = trackBounds.width;
                height = trackBounds.height;

                // Drawing is relative to the track's corner; the translate at the end of the block
                // undoes this one.
                g.translate(trackBounds.x, trackBounds.y);
                g.setColor(thumbDarkShadow);
                // drawRect with width - 1 and height - 1 covers exactly width by height pixels,
                // keeping the outline inside the bounds.
                g.drawRect(0, 0, width - 1, height - 1);
                g.setColor(thumb);
                g.fillRect(0, 0, width - 1, height - 1);
                g.setColor(thumbHighlight);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(2, 1, width - 3, 1);
                g.setColor(thumbShadow);
                g.drawLine(2, height - 2, width - 2, height - 2);
                g.drawLine(width - 2, 1, width - 2, height - 3);
                g.translate(-trackBounds.x, -trackBounds.y);
            }
        }
    }


    /**
     * Fills the interior with the translucent trackFill, draws a bevel, and then centers a grip.
     * The first two outline lines are still drawn in trackFill because no color is set before
     * them. The caller's color is restored on every exit.
     */
    public void paintThumb(JComponent c, Graphics g, int orientation, Rectangle thumbBounds)
    {
        int w, h;

        w = thumbBounds.width;
        h = thumbBounds.height;

        Color oldColor = g.getColor();
        boolean pressed = false;
        boolean enabled = c.isEnabled();

        g.setColor(trackFill);
        g.fillRect(1, 1, w - 2, h - 2);


        // Paint outline
        if (pressed) {
            g.setColor(shadow);
            g.drawRect(0, 0, w - 1, h - 1);
        } else {
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(1, 0, w - 2, 0);

            g.setColor(highlight);
            g.drawLine(1, 1, 1, h - 3);
            g.drawLine(2, 1, w - 3, 1);

            g.setColor(shadow);
            g.drawLine(1, h - 2, w - 2, h - 2);
            g.drawLine(w - 2, 1, w - 2, h - 3);

            g.setColor(darkShadow);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, h - 1, w - 1, 0);
        }

        // Thumbs under 5 pixels in either direction get no grip; for example, a width of 4 would
        // give (4 - 4) / 3 = 0 room.
        if (h < 5 || w < 5) {
            g.setColor(oldColor);
            return;
        }

        if (pressed) {
            g.translate(1, 1);
        }

        // The grip side is a third of the inner size left after 2 pixels on each edge, but at
        // least 2. Example: w = 20 and h = 14 give min(16 / 3, 10 / 3) = 3, and the grip is placed
        // at ((20 - 3) / 2, (14 - 3) / 2) = (8, 5).
        int side = Math.min((h - 4) / 3, (w - 4) / 3);
        side = Math.max(side, 2);
        paintGrip(g, (w - side) / 2, (h - side) / 2, side, orientation, enabled);

        if (pressed) {
            g.translate(-1, -1);
        }

        g.setColor(oldColor);
    }

    /**
     * Draws a triangular grip of the given size at (x, y), shaped
     * according to the orientation.
     */
    public void paintGrip(Graphics g, int x, int y, int size, int orientation, boolean enabled)
    {
        // The color is saved so it can be restored at the end, leaving the caller's Graphics state
        // unchanged.
        Color oldColor = g.getColor();
        int inc = 0;

        // iSize is the grip's center offset along the cross axis; size is raised to at least 2 so
        // that loops draw at least two lines.
        size = Math.max(size, 2);
        int iSize = size / 2;
        // Shapes are drawn relative to (x, y); the translate at the end of the method undoes this.
        g.translate(x, y);

        if (enabled) {
            // Colors are looked up in UIManager on each call rather than taken from the cached
            // fields.
            g.setColor(UIManager.getColor("controlDkShadow"));
        } else {
            g.setColor(UIManager.getColor("controlShadow"));
        }

        switch (orientation) {
            // Row i spans iSize - i to iSize + i, so rows widen downward and the triangle points
            // up. Example: size 4 gives iSize 1 and rows from x = 1..1 down to x = -2..4, reaching
            // left of the origin.
            case SwingConstants.NORTH: {
                iSize--;
                int i;
                for (i = 0; i < size; i++) {
                    g.drawLine(iSize - i, i, iSize + i, i);
                }

                // After the loop, i equals size, so the highlight line sits just below the last
                // row.
                if (!enabled) {
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    g.drawLine(iSize - i + 2, i, iSize + i, i);
                }
                break;
            }
            // Columns shrink from 2 * (size - 1) + 1 pixels tall to 1, so the triangle points
            // right. When disabled, a highlight copy offset by (1, 1) is drawn first, and the
            // shadow triangle is then drawn over it.
            case SwingConstants.EAST:
                if (!enabled) {
                    g.translate(1, 1);
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    for (int i = size - 1; i >= 0; i--) {
                        g.drawLine(inc, iSize - i, inc, iSize + i);
                        inc++;
                    }

                    g.translate(-1, -1);
                    g.setColor(UIManager.getColor("controlShadow"));
                }

                // Reset because the disabled pass has already advanced inc.
                inc = 0;
                for (int i = (size - 1); i >= 0; i--) {
                    g.drawLine(inc, iSize - i, inc, iSize + i);
                    inc++;
                }
                break;
            // Column i grows with i, so the apex is at the left and the triangle points left.
            case SwingConstants.WEST: {
                int i;
                for (i = 0; i < size; i++) {
                    g.drawLine(i, iSize - i, i, iSize + i);
                }

                if (!enabled) {
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    g.drawLine(i, iSize - i + 2, i, iSize + i);
                }
                break;
            }
            // Rows shrink as inc grows, so the triangle points down; it uses the same offset
            // highlight pass as EAST when disabled.
            case SwingConstants.SOUTH:
                iSize--;
                if (!enabled) {
                    g.translate(1, 1);
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    for (int i = size - 1; i >= 0; i--) {
                        g.drawLine(iSize - i, inc, iSize + i, inc);
                        inc++;
                    }

                    g.translate(-1, -1);
                    g.setColor(UIManager.getColor("controlShadow"));
                }

                inc = 0;
                for (int i = size - 1; i >= 0; i--) {
                    g.drawLine(iSize - i, inc, iSize + i, inc);
                    inc++;
                }
                break;
            // Any other orientation draws no grip.
            default:
                break;
        }

        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
