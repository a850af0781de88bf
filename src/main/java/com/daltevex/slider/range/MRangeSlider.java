/*
 * Draws two icons along the width at the model's current minimum and maximum, with an optional
 * filled band between them, and lets the user drag either icon to change those values. A
 * coordinate axis model maps world values from the model's full range onto pixel x. Its world is
 * reset on every model event and its screen width is updated on every paint. A press chooses what
 * to drag by hit-testing the two thumbs, and each drag turns the pixel movement since the last
 * event into new world values.
 */
package com.daltevex.slider.range;

import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.SliderModel;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;
import java.awt.event.MouseAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Lightweight GUI component that allow a range of numeric values to be selected.
 */
public class MRangeSlider extends JComponent {

    private enum DragTarget {
        Min, Max, Range
    }

    /**
     * The band is painted only when this flag is on and rangeColor is not null.
     */
    private boolean rangePainted = false;
    private Color rangeColor = null;
    private final SliderModel model;

    private CoordinateAxisModel axisModel;
    private Icon minIcon;
    private Icon maxIcon;
    /**
     * Fraction of the free vertical space placed above each icon: 0 puts it at the top and 1 at
     * the bottom. For example, with height 30, an icon 10 high and ratio 0.5, y = 10.
     */
    private double iconVerticalRatio;

    public MRangeSlider(SliderModel model, Icon minIcon, Icon maxIcon, double iconVerticalRatio) {
        this.model = model;
        this.minIcon = minIcon;
        this.maxIcon = maxIcon;
        this.iconVerticalRatio = iconVerticalRatio;

        // Any model change resets the axis world to the full range and repaints.
        model.addSliderListener(new SliderListener() {

            public void sliderScaleChanged(SliderEvent event) {
                MRangeSlider.this.axisModel.setWorld(model.getMinimum(), model.getMaximum());
                repaint();
            }

            public void sliderChanged(SliderEvent event) {
                MRangeSlider.this.axisModel.setWorld(model.getMinimum(), model.getMaximum());
                repaint();
            }
        });

        axisModel = new OptimizedCoordinateAxisModel(model.getMinimum(), model.getMaximum());

        MouseAdapter adapter = new MouseAdapter() {

            // The drag state lives in the adapter: target is the thumb being moved, and lastEvent
            // is the event each drag offset is measured from.
            private DragTarget target;
            private MouseEvent lastEvent;

            @Override
            public void mousePressed(MouseEvent e) {
                lastEvent = e;
                // The max thumb is tested first, so it is the one grabbed where the two thumbs
                // overlap.
                if (maxThumbBounds().contains(e.getPoint())) {
                    target = DragTarget.Max;
                } else if (minThumbBounds().contains(e.getPoint())) {
                    target = DragTarget.Min;
                } else {
                    // A press off both thumbs moves both values to the clicked world value and
                    // then drags the max, so carrying on to the right opens a range from that
                    // point.
                    double w = axisModel.screenToWorld(e.getX());
                    target = DragTarget.Max;
                    model.setValues(this, w, w);
                }
            }

            @Override
            public void mouseDragged(MouseEvent event) {
                if (target != null) {
                    // The offset is measured from the previous event and added to the thumb's
                    // current pixel. Example: min at pixel 40 and a 5-pixel move gives pixel 45,
                    // which is converted to world and kept only if it does not pass the current
                    // max. lastEvent moves forward even when the change is rejected.
                    int offset = event.getX() - lastEvent.getX();
                    switch (target) {
                        case Min:
                            int sx = axisModel.worldToScreen(model.getCurrentMinimum()) + offset;
                            double w = axisModel.screenToWorld(sx);
                            if (w <= model.getCurrentMaximum()) {
                                model.setValues(this, w, model.getCurrentMaximum());
                            }
                            break;
                        case Max:
                            int sx2 = axisModel.worldToScreen(model.getCurrentMaximum()) + offset;
                            double w2 = axisModel.screenToWorld(sx2);
                            if (w2 >= model.getCurrentMinimum()) {
                                model.setValues(this, model.getCurrentMinimum(), w2);
                            }
                            break;
                        case Range:
                            int sxr1 = axisModel.worldToScreen(model.getCurrentMinimum()) + offset;
                            double wr1 = axisModel.screenToWorld(sxr1);
                            int sxr2 = axisModel.worldToScreen(model.getCurrentMaximum()) + offset;
                            double wr2 = axisModel.screenToWorld(sxr2);

                            // The band moves only if both ends stay inside the full range;
                            // otherwise the whole step is dropped.
                            if (wr1 >= model.getMinimum() && wr2 <= model.getMaximum()) {
                                model.setValues(this, wr1, wr2);
                            }
                            break;
                    }
                    lastEvent = event;
                }
            }
        };
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        // The axis width is set here on each paint, so hit tests between paints use the last
        // painted width.
        axisModel.setScreenSize(getSize().width);

        if (rangePainted && rangeColor != null) {
            g2d.setColor(rangeColor);
            g2d.fill(rangeBounds());
        }

        int x1 = axisModel.worldToScreen(model.getCurrentMinimum());
        int x2 = axisModel.worldToScreen(model.getCurrentMaximum());
        int y1 = (int) (iconVerticalRatio * (getSize().height - minIcon.getIconHeight()));
        int y2 = (int) (iconVerticalRatio * (getSize().height - maxIcon.getIconHeight()));

        // Each icon is centered horizontally on its value's pixel.
        minIcon.paintIcon(this, g, x1 - minIcon.getIconWidth() / 2, y1);
        maxIcon.paintIcon(this, g, x2 - maxIcon.getIconWidth() / 2, y2);
    }

    /**
     * Uses the same geometry as paintComponent, so hit tests match what is drawn.
     */
    private Rectangle minThumbBounds() {
        int x = axisModel.worldToScreen(model.getCurrentMinimum()) - minIcon.getIconWidth() / 2;
        int y = (int) (iconVerticalRatio * (getSize().height - minIcon.getIconHeight()));
        return new Rectangle(x, y, minIcon.getIconWidth(), minIcon.getIconHeight());
    }

    private Rectangle maxThumbBounds() {
        int x = axisModel.worldToScreen(model.getCurrentMaximum()) - maxIcon.getIconWidth() / 2;
        int y = (int) (iconVerticalRatio * (getSize().height - maxIcon.getIconHeight()));
        return new Rectangle(x, y, maxIcon.getIconWidth(), maxIcon.getIconHeight());
    }

    private Rectangle rangeBounds() {
        Rectangle rect1 = minThumbBounds();
        Rectangle rect2 = maxThumbBounds();
        // Runs from the center of the min icon to the center of the max icon. Example: 10-pixel
        // icons centered at 40 and 100 give rect1.x 35 and rect2.x 95, so x = 40 and width = 95 -
        // 45 + 10 = 60.
        return new Rectangle(rect1.x + rect1.width - minIcon.getIconWidth() / 2, rect1.y, rect2.x - (rect1.x + rect1.width) + maxIcon.getIconWidth(), rect1.height);
    }

    public void setRangeColor(Color rangeColor) {
        this.rangeColor = rangeColor;
        repaint();
    }

    public void setPaintRange(boolean rangePainted) {
        this.rangePainted = rangePainted;
        repaint();
    }

    /**
     * Only big enough for the larger icon, so any length for the slider has to come from the
     * layout.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(Math.max(minIcon.getIconWidth(), maxIcon.getIconWidth()), Math.max(minIcon.getIconHeight(), maxIcon.getIconHeight()));
    }
}
