/*
 * Swing component that draws a range slider with two thumbs and keeps its hit and paint rectangles
 * in step with a SliderModel. Its UI delegate comes from UIManager or, failing that, from the
 * current look and feel. updateLayout turns the model's lower and upper values into pixel
 * positions through valueToPixel and rewrites the thumb, outer, between and range rectangles in
 * place. RepaintListener and RepaintOnResizeListener rerun that layout and repaint whenever the
 * model changes or the component is shown or resized. The getters named after tracks and thumbs
 * hand these same rectangles to the mouse handling.
 */
package com.daltevex.slider.view;

import com.daltevex.helper.LookAndFeelHelper;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.SliderModel;
import com.daltevex.slider.SliderView;
import com.daltevex.slider.plaf.RangeSliderUI;
import com.daltevex.slider.plaf.aqua.AquaRangeSliderUI;
import com.daltevex.slider.plaf.basic.BasicRangeSliderUI;
import com.daltevex.slider.plaf.metal.MetalRangeSliderUI;
import com.daltevex.slider.plaf.synth.SynthRangeSliderUI;
import com.daltevex.slider.plaf.windows.WindowsRangeSliderUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class DefaultRangeSlider extends JComponent implements SliderView {

    /**
     * While false, getLowerValue and getUpperValue pin values that lie outside the model bounds to
     * those bounds before layout.
     */
    private boolean unclamped = false;
    /**
     * One listener per slider; setModel registers it on each model it is given.
     */
    private final SliderListener sliderListener = new RepaintListener(this);
    protected boolean enabled = true;

    /**
     * These rectangles are created once and mutated by updateLayout, so anyone holding a reference
     * sees the new bounds.
     */
    protected Rectangle rangeBounds = new Rectangle();
    protected Rectangle outerBounds = new Rectangle();

    private int orientation;
    protected SliderModel model;
    protected Rectangle lowerThumbBounds = new Rectangle();
    protected Rectangle upperThumbBounds = new Rectangle();
    protected Rectangle betweenBounds = new Rectangle();
    private HistogramRendererFactory histogramRenderer;

    /**
     * updateUI runs before orientation is assigned, so the UI is installed while getOrientation
     * still returns 0.
     */
    public DefaultRangeSlider(final int orientation) {
        updateUI();
        this.orientation = orientation;
        // The layout depends on the current size, so being shown or resized triggers it again.
        addComponentListener(new RepaintOnResizeListener(this));
    }

    public DefaultRangeSlider(final SliderModel model, final int orientation) {
        this(orientation);
        setModel(model);
    }

    public void setModel(final SliderModel sliderModel) {
        this.model = sliderModel;
        // updateLayout reads the model, so a slider built with the orientation-only constructor
        // needs setModel before it is laid out.
        model.addSliderListener(sliderListener);

        updateLayout();
    }

    public void addNotify() {
        super.addNotify();
        // Recomputes the layout once the component has joined a displayed hierarchy.
        updateLayout();
    }

    public void setRangeSliderUI(final RangeSliderUI rangeSliderUI) {
        super.setUI(rangeSliderUI);
    }

    public void updateUI() {

        // A delegate registered in UIManager under this class ID takes precedence; otherwise one
        // is chosen by the active look and feel, with Basic as the fallback.
        if (UIManager.get(getUIClassID()) != null) {
            setRangeSliderUI((RangeSliderUI) UIManager.getUI(this));
        } else {
            if (LookAndFeelHelper.isSynth()) {
                setRangeSliderUI(new SynthRangeSliderUI());
            } else if (LookAndFeelHelper.isMetal()) {
                setRangeSliderUI(new MetalRangeSliderUI());
            } else if (LookAndFeelHelper.isWindows()) {
                setRangeSliderUI(new WindowsRangeSliderUI());
            } else if (LookAndFeelHelper.isAqua()) {
                setRangeSliderUI(new AquaRangeSliderUI());
            } else {
                setRangeSliderUI(new BasicRangeSliderUI());
            }
        }
    }

    public String getUIClassID() {
        return "MRangeSliderUI";
    }

    public int getOrientation() {
        return orientation;
    }

    public Rectangle getOuterBounds() {
        return outerBounds;
    }

    /**
     * Returns the range rectangle between the thumbs, which the mouse adapter hit-tests third.
     */
    public Rectangle getMaximumThumbBounds() {
        return rangeBounds;
    }

    /**
     * Returns the lower thumb's rectangle, which the mouse adapter hit-tests first and also uses
     * as the reference point for paging.
     */
    public Rectangle getTrackBounds() {
        return lowerThumbBounds;
    }

    /**
     * Returns the upper thumb's rectangle, which the mouse adapter hit-tests second.
     */
    public Rectangle getMinimumThumbBounds() {
        return upperThumbBounds;
    }

    public SliderModel getModel() {
        return model;
    }

    public Dimension getMinimumSize() {

        // The cast assumes the UIManager entry is an Integer. A width of 17 gives a vertical size
        // of 17 by 61 (three widths plus 10).
        if (UIManager.get("ScrollBar.width") != null) {
            final int width = (Integer) UIManager.get("ScrollBar.width");
            if (getOrientation() == SwingConstants.VERTICAL) {
                return new Dimension(width, width * 3 + 10);
            } else {
                return new Dimension(width * 3 + 10, width);
            }
        } else {
            if (getOrientation() == SwingConstants.VERTICAL) {
                return new Dimension(16, 48);
            } else {
                return new Dimension(48, 16);
            }
        }
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public void updateLayout() {
        // Vertical layout. On a 20x140 component with model 0..100, lower 20 and upper 70, the
        // travel is 140 - 40 = 100. The upper thumb goes to y 30, because valueToPixel(70) = 30.
        // The lower thumb goes to y 100, which is 20 + valueToPixel(20) = 20 + 80.
        if (getOrientation() == SwingConstants.VERTICAL) {
            // thumbs are as tall as the component is wide
            final Dimension dimension = getSize();
            final int width = dimension.width;
            final int height = dimension.height;
            final int y = 0;
            final int tmp = width - y;
            final int thumbSize = tmp;
            final int upperY = valueToPixel(getUpperValue());
            final int lowerY;
            // A zero span would make valueToPixel divide by zero. In that case the lower thumb is
            // put one thumb past the end of the travel, using getThumbHeight, which returns that
            // travel length.
            if (model.getMaximum() != model.getMinimum()) {
                lowerY = thumbSize + valueToPixel(getLowerValue());
            } else {
                lowerY = thumbSize + getThumbHeight();
            }
            upperThumbBounds.setBounds(0, upperY, tmp, thumbSize);
            lowerThumbBounds.setBounds(0, lowerY, tmp, thumbSize);
        } else { // horizontal
            // thumbs are as wide as the component is tall
            final Dimension dimension = getSize();
            final int width = dimension.width;
            final int height = dimension.height;
            final int x = 0;
            final int tmp = height - x;
            final int thumbSize = tmp;
            // Horizontal layout. On a 140x20 component with the same model, the lower thumb goes
            // to x 20 and the upper thumb to 20 + 70 = 90, so the upper thumb always sits one
            // thumb width further along.
            final int lowerX = valueToPixel(getLowerValue());
            final int upperX;
            if (model.getMaximum() != model.getMinimum()) {
                upperX = thumbSize + valueToPixel(getUpperValue());
            } else {
                upperX = thumbSize + getThumbHeight();
            }
            upperThumbBounds.setBounds(upperX, 0, thumbSize, tmp);
            lowerThumbBounds.setBounds(lowerX, 0, thumbSize, tmp);
        }

        // Update outer, between and range bounds
        if (getOrientation() == SwingConstants.VERTICAL) {
            final Dimension dimension = getSize();
            // Region between the two ends of the thumb travel; in the vertical example this is (0,
            // 20, 20, 100).
            outerBounds.setBounds(0, lowerThumbBounds.height, dimension.width, dimension.height - lowerThumbBounds.height - upperThumbBounds.height);
            // Runs from the bottom of the upper thumb (50) to the top of the lower thumb (100), so
            // its height is 50. The height goes negative when the thumbs cross.
            betweenBounds.setBounds(0, upperThumbBounds.y + upperThumbBounds.height, dimension.width, lowerThumbBounds.y - upperThumbBounds.y - upperThumbBounds.height);
            // Taking the min and max keeps rangeBounds' height non-negative even when the thumbs
            // cross.
            final int top = Math.min(upperThumbBounds.y + upperThumbBounds.height, lowerThumbBounds.y);
            final int bottom = Math.max(upperThumbBounds.y + upperThumbBounds.height, lowerThumbBounds.y);
            rangeBounds.setBounds(0, top, dimension.width, bottom - top);

        } else { // horizontal
            final Dimension dimension = getSize();
            outerBounds.setBounds(lowerThumbBounds.width, 0, dimension.width - lowerThumbBounds.width - upperThumbBounds.width, dimension.height);
            betweenBounds.setBounds(lowerThumbBounds.x + lowerThumbBounds.width, 0, upperThumbBounds.x - lowerThumbBounds.x - lowerThumbBounds.width, dimension.height);
            final int left = Math.min(lowerThumbBounds.x + lowerThumbBounds.width, upperThumbBounds.x);
            final int right = Math.max(lowerThumbBounds.x + lowerThumbBounds.width, upperThumbBounds.x);
            rangeBounds.setBounds(left, 0, right - left, dimension.height);
        }

    }

    private double getUpperValue() {
        // With model maximum 100 and current maximum 120, this returns 100. On an inverted scale
        // the comparison flips, because larger values lie toward the minimum.
        if (!unclamped && (!model.isInvertedScale() && model.getCurrentMaximum() > model.getMaximum()
                || model.isInvertedScale() && model.getCurrentMaximum() < model.getMaximum())) {
            return model.getMaximum();
        } else {
            return model.getCurrentMaximum();
        }
    }

    /**
     * Mirror of getUpperValue for the lower bound: 0 is returned for a current minimum of -10 when
     * the model minimum is 0.
     */
    private double getLowerValue() {
        if (!unclamped && (!model.isInvertedScale() && model.getCurrentMinimum() < model.getMinimum()
                || model.isInvertedScale() && model.getCurrentMinimum() > model.getMinimum())) {
            return model.getMinimum();
        } else {
            return model.getCurrentMinimum();
        }
    }

    public int valueToPixel(final double value) {
        if (getOrientation() == SwingConstants.VERTICAL) {
            // Vertical axis: the travel is height minus two thumb widths, and the maximum maps to
            // pixel 0 at the top. In the 20x140 example, value 70 maps to round(100 * 30 / 100) =
            // 30. On an inverted scale both the offset and the span are negative, so their signs
            // cancel.
            final double tmp = getHeight() - 2 * getWidth();
            final double abs = model.getMaximum() - model.getMinimum();
            return (int) Math.round((tmp * (abs - (value - model.getMinimum()))) / abs);
        } else { //horizontal
            final double tmp = getWidth() - 2 * getHeight();
            final double abs = model.getMaximum() - model.getMinimum();
            // Horizontal axis: the minimum maps to 0 and the maximum to the full travel, so 20
            // maps to 20 on a travel of 100.
            return (int) Math.round((tmp * (value - model.getMinimum())) / abs);
        }
    }

    /**
     * Returns the travel length rather than a thumb size: 100 for a vertical 20x140 component.
     */
    public int getThumbHeight() {
        final Dimension dimension = getSize();
        final int width = dimension.width;
        final int height = dimension.height;
        if (getOrientation() == SwingConstants.VERTICAL) {
            return height - 2 * width;
        } else {
            return width - 2 * height;
        }
    }

    public Component getComponent() {
        return this;
    }

    public Rectangle getLowerThumbArea() {
        return lowerThumbBounds;
    }

    public Rectangle getUpperThumbArea() {
        return upperThumbBounds;
    }

    public HistogramRendererFactory getHistogramRenderer() {
        return histogramRenderer;
    }

    public void setHistogramRenderer(final HistogramRendererFactory histogramRenderer) {
        this.histogramRenderer = histogramRenderer;
    }

    public boolean isDraggable() {
        return true;
    }

    public boolean isClickable() {
        return true;
    }

    public boolean isSnappable() {
        return true;
    }

}
