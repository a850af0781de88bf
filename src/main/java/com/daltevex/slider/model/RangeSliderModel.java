/*
 * Presents a ValueModel as a slider model with two bounds: the model's value is the lower edge of
 * the selection and its extent is the selection's width. Writes go through setValues as a start
 * value plus a width. Each change the value model reports comes back through ChangeForwarder,
 * which calls fireSliderChanged to notify every registered SliderListener. Extent limits come from
 * the full span and two ratios, and reset is handed to a Resetter that restores the full range.
 */
package com.daltevex.slider.model;

import com.daltevex.math.stat.Histogram;
import com.daltevex.slider.AbstractSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.SliderModel;
import com.daltevex.util.value.ValueListener;
import com.daltevex.util.value.ValueModel;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings({"serial"})
public class RangeSliderModel extends AbstractSliderModel
{
    // Package-visible so FullRangeReset can read its minimum and maximum directly.
    ValueModel rangeModel;

    // Each flag says whether the matching saved value overrides the model bound in the four
    // getters below; while a flag is false, its getter falls back to getMinimum or getMaximum.
    private boolean hasLowerMinimum = false;
    private boolean hasLowerMaximum = false;
    private boolean hasUpperMinimum = false;
    private boolean hasUpperMaximum = false;

    private double savedLowerMinimum;
    private double savedLowerMaximum;
    private double savedUpperMinimum;
    private double savedUpperMaximum;

    private Vector listeners;

    private Histogram histogram;

    // Divisors of the full span: getMinimumExtent and getMaximumExtent return span / ratio, and a
    // ratio of 0 means no limit.
    private double minimumExtentRatio;

    private double maximumExtentRatio;

    // Created in the field initializer, which runs before the constructor body, so it already
    // exists when the constructor registers it.
    private ValueListener modelListener = new ChangeForwarder(this);

    private Resetter resetter = new FullRangeReset(this);

    public RangeSliderModel(final ValueModel rangeModel) {
        // Ratios 0 and 1 give a minimum extent of 0 and a maximum extent equal to the full span.
        this(rangeModel, 0, 1);
    }

    public RangeSliderModel(final ValueModel rangeModel, final double minimumExtentRatio, final double maximumExtentRatio) {
        this.rangeModel = rangeModel;

        this.minimumExtentRatio = minimumExtentRatio;
        this.maximumExtentRatio = maximumExtentRatio;

        rangeModel.addValueListener(modelListener);

        listeners = new Vector();
    }

    final SliderModel asSliderModel() {
        return this;
    }

    public void setValues(final Object source, final double lowerLimit, final double upperLimit) {

        // Stores the lower limit as the value and the difference as the extent, so setValues(src,
        // 20, 50) gives value 20 and extent 30. On an inverted scale the difference comes out
        // negative.
        rangeModel.setValueAndExtent(source, lowerLimit, upperLimit - lowerLimit);

    }

    public double getCurrentExtent() {
        return rangeModel.getExtent();
    }

    public double getCurrentMinimum() {
        return rangeModel.getValue();
    }

    public double getCurrentMaximum() {
        // Upper edge is value plus extent; with value 20 and extent 30 this is 50.
        return rangeModel.getValue() + rangeModel.getExtent();
    }

    public double getMinimum() {
        return rangeModel.getMinimum();
    }

    public double getMaximum() {
        return rangeModel.getMaximum();
    }

    public double getExtent() {
        // Absolute span whatever the direction: bounds 100 and 0 give 100 either way.
        return Math.max(getMinimum(), getMaximum()) - Math.min(getMinimum(), getMaximum());
    }

    // Uses the saved value only if its flag is set; otherwise it uses the model minimum.
    public double getLowerMinimumValue() {
        if (hasLowerMinimum) {
            return savedLowerMinimum;
        } else {
            return getMinimum();
        }
    }

    public double getLowerMaximumValue() {
        if (hasLowerMaximum) {
            return savedLowerMaximum;
        } else {
            return getMaximum();
        }
    }

    public double getUpperMinimumValue() {
        if (hasUpperMinimum) {
            return savedUpperMinimum;
        } else {
            return getMinimum();
        }
    }

    public double getUpperMaximumValue() {
        if (hasUpperMaximum) {
            return savedUpperMaximum;
        } else {
            return getMaximum();
        }
    }

    public void reset(final Object source) {
        // The source argument is ignored; the resetter chooses the new bounds and its own event
        // source.
        resetter.resetValues();
    }

    public double getMaximumExtent() {
        // Bounds 0 and 100 with ratio 4 give 25, and ratio 1 gives 100. On an inverted scale the
        // span, and so the result, is negative.
        return (maximumExtentRatio == 0) ? Double.MAX_VALUE : (rangeModel.getMaximum() - rangeModel.getMinimum()) / maximumExtentRatio;
    }

    public double getMinimumExtent() {
        // Bounds 0 and 100 with ratio 10 give a minimum extent of 10.
        return (minimumExtentRatio == 0) ? 0 : (rangeModel.getMaximum() - rangeModel.getMinimum()) / minimumExtentRatio;
    }

    public void addSliderListener(final SliderListener sliderListener) {
        listeners.addElement(sliderListener);
    }

    final void fireSliderChanged(final SliderEvent event) {

        // Notifies listeners in the order they were added. A listener added twice is called twice,
        // because addElement does not check for duplicates.
        for (final Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            final SliderListener sliderListener = (SliderListener) enumeration.nextElement();
            sliderListener.sliderChanged(event);
        }
    }

    public String toString() {
        return rangeModel.toString();
    }

    public boolean isInvertedScale() {
        // When this is true, the span used by the extent limits and the extent itself are
        // negative.
        return rangeModel.getMinimum() > rangeModel.getMaximum();
    }

    public Histogram getHistogram() {
        return histogram;
    }
}
