/*
 * Presents a MutableBoundedInterval as a two-thumb slider model: the interval's start and start
 * plus extent are the current lower and upper values, and its minimum and maximum form the slider
 * scale. Writes go straight to the interval, and an interval listener turns every interval change
 * into a sliderChanged event for the registered slider listeners, so they hear changes from any
 * source. Optional lower and upper thumb limits, extent limits derived from ratios, a replaceable
 * reset strategy and an attached histogram are held here for the slider to query.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.math.stat.Histogram;
import com.daltevex.slider.AbstractSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.SliderModel;

import java.util.Enumeration;
import java.util.Vector;

public class BuggyBoundedIntervalRangeSliderAdapter extends AbstractSliderModel {

    /**
     * The adapted interval holds all position and scale state; the constructor registers the
     * interval listener on it.
     */
    MutableBoundedInterval interval;

    /**
     * Divisors applied to the scale width; zero means the interval's own extent limit is used
     * instead.
     */
    private double minimumExtentRatio;
    private double maximumExtentRatio;
    private double lowerMinimumValue;
    private double lowerMaximumValue;
    private double upperMinimumValue;
    private double upperMaximumValue;
    /**
     * Each limit value is used only while its flag is true; otherwise its getter falls back to the
     * scale minimum or maximum.
     */
    private boolean lowerMinimumEnabled = false;
    private boolean lowerMaximumEnabled = false;
    private boolean upperMinimumEnabled = false;
    private boolean upperMaximumEnabled = false;

    private Vector sliderListeners;
    private IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(final IntervalEvent e) {
            // The event carries this adapter as the slider and the listener object as its source,
            // together with the current lower and upper values.
            fireSliderChanged(new SliderEvent(asSlider(), this, getCurrentMinimum(), getCurrentMaximum(), 0.0, 0.0));
        }
    };

    public interface ResetStrategy {
        public void reset();
    }

    private ResetStrategy resetStrategy = new ResetStrategy() {
        public void reset() {
            // A maximum extent of zero is treated as unbounded. Example: minimum 0, maximum 100
            // and maximum extent 30 give values 0 to 30; with maximum extent 0 the upper value is
            // min(0 + MAX_VALUE, 100) = 100.
            double maximumExtent = interval.getMaximumExtent() == 0 ? Double.MAX_VALUE : interval.getMaximumExtent();
            setValues(this, interval.getMinimum(), Math.min(interval.getMinimum() + maximumExtent, interval.getMaximum()));
        }
    };

    private Histogram histogram;

    public BuggyBoundedIntervalRangeSliderAdapter(MutableBoundedInterval interval) {
        // Defaults give no ratio-based minimum extent and a maximum extent equal to the full scale
        // width.
        this(interval, 0.0, 1.0);
    }

    public BuggyBoundedIntervalRangeSliderAdapter(MutableBoundedInterval interval, double minimumExtentRatio, double maximumExtentRatio) {
        this.interval = interval;
        this.minimumExtentRatio = minimumExtentRatio;
        this.maximumExtentRatio = maximumExtentRatio;
        interval.addIntervalListener(intervalListener);
        sliderListeners = new Vector();
    }

    final SliderModel asSlider() {
        return this;
    }

    /**
     * The source is not used; the range becomes a start and a width, so start 20 and end 50 set
     * the interval to start 20, extent 30.
     */
    public void setValues(final Object source, final double start, final double end) {
        interval.setValue(start, end - start);
    }

    public double getCurrentExtent() {
        return interval.getExtent();
    }

    public double getCurrentMinimum() {
        return interval.getStart();
    }

    public double getCurrentMaximum() {
        return interval.getStart() + interval.getExtent();
    }

    public double getMinimum() {
        return interval.getMinimum();
    }

    public double getMaximum() {
        return interval.getMaximum();
    }

    public void setMinMax(final Object source, final double minimum, final double maximum) {
        interval.setMinMax(minimum, maximum);
    }

    public void setMinimum(final Object source, final double minimum) {
        interval.setMinimum(minimum);
    }

    public void setMaximum(final Object source, final double maximum) {
        interval.setMaximum(maximum);
    }

    /**
     * Width of the scale regardless of direction: minimum 10 with maximum 2 gives 8, as does 2
     * with 10.
     */
    public double getExtent() {
        return Math.max(getMinimum(), getMaximum()) - Math.min(getMinimum(), getMaximum());
    }

    public double getLowerMinimumValue() {
        if (lowerMinimumEnabled) {
            return lowerMinimumValue;
        } else {
            return getMinimum();
        }
    }

    /**
     * Storing a value also enables it; a later setLowerMinimumEnabled(false) restores the fallback
     * without clearing the stored value.
     */
    public void setLowerMinimumValue(final double lowerMinimumValue) {
        this.lowerMinimumValue = lowerMinimumValue;
        lowerMinimumEnabled = true;
    }

    public double getLowerMaximumValue() {
        if (lowerMaximumEnabled) {
            return lowerMaximumValue;
        } else {
            return getMaximum();
        }
    }

    public void setLowerMaximumValue(final double lowerMaximumValue) {
        this.lowerMaximumValue = lowerMaximumValue;
        lowerMaximumEnabled = true;
    }

    public double getUpperMinimumValue() {
        if (upperMinimumEnabled) {
            return upperMinimumValue;
        } else {
            return getMinimum();
        }
    }

    public void setUpperMinimumValue(final double upperMinimumValue) {
        this.upperMinimumValue = upperMinimumValue;
        upperMinimumEnabled = true;
    }

    public double getUpperMaximumValue() {
        if (upperMaximumEnabled) {
            return upperMaximumValue;
        } else {
            return getMaximum();
        }
    }

    public void setUpperMaximumValue(final double upperMaximumValue) {
        this.upperMaximumValue = upperMaximumValue;
        upperMaximumEnabled = true;
    }

    public void setLowerMinimumEnabled(final boolean lowerMinimumEnabled) {
        this.lowerMinimumEnabled = lowerMinimumEnabled;
    }

    public void setLowerMaximumEnabled(final boolean lowerMaximumEnabled) {
        this.lowerMaximumEnabled = lowerMaximumEnabled;
    }

    public void setUpperMinimumEnabled(final boolean upperMinimumEnabled) {
        this.upperMinimumEnabled = upperMinimumEnabled;
    }

    public void setUpperMaximumEnabled(final boolean upperMaximumEnabled) {
        this.upperMaximumEnabled = upperMaximumEnabled;
    }

    /**
     * The source is not used; the work goes to whichever reset strategy is currently set.
     */
    public void reset(final Object source) {
        resetStrategy.reset();
    }

    /**
     * With a nonzero ratio the limit is the scale width divided by the ratio: a scale of 0 to 200
     * with ratio 4 gives 50. With ratio zero the interval's own maximum extent is used, zero
     * meaning unbounded.
     */
    public double getMaximumExtent() {
        if (maximumExtentRatio == 0) {
            if (interval.getMaximumExtent() == 0) {
                return Double.MAX_VALUE;
            } else {
                return interval.getMaximumExtent();
            }
        } else {
            return (interval.getMaximum() - interval.getMinimum()) / maximumExtentRatio;
        }
    }

    /**
     * Same rule as getMaximumExtent, except that a zero interval limit stays zero, meaning no
     * minimum.
     */
    public double getMinimumExtent() {
        if (minimumExtentRatio == 0) {
            if (interval.getMinimumExtent() == 0) {
                return 0;
            } else {
                return interval.getMinimumExtent();
            }
        } else {
            return (interval.getMaximum() - interval.getMinimum()) / minimumExtentRatio;
        }
    }

    /**
     * Moves the interval listener from the old interval to the new one and then sends a
     * scale-changed event. A null model is rejected with a RuntimeException after the old listener
     * has been removed and the field cleared.
     */
    public void setBoundedRangeModel(MutableBoundedInterval newModel) {
        if (interval != null) {
            interval.removeIntervalListener(intervalListener);
        }
        interval = newModel;
        if (interval != null) {
            SliderEvent e = new SliderEvent(this, this,
                    newModel.getMinimum(), newModel.getMaximum(),
                    interval.getMinimum(), interval.getMaximum());
            interval.addIntervalListener(intervalListener);
            fireSliderScaleChanged(e);
        } else {
            throw new RuntimeException("Debug: Null range model");
        }
    }


    public void addSliderListener(SliderListener l) {
        sliderListeners.addElement(l);
    }

    public void removeSliderListener(SliderListener l) {
        sliderListeners.removeElement(l);
    }


    /**
     * Listeners are notified in registration order on the calling thread.
     */
    final void fireSliderChanged(SliderEvent e) {
        Enumeration listeners = sliderListeners.elements();
        while (listeners.hasMoreElements()) {
            ((SliderListener) listeners.nextElement()).sliderChanged(e);
        }
    }

    private void fireSliderScaleChanged(SliderEvent event) {
        Enumeration listeners = sliderListeners.elements();
        while (listeners.hasMoreElements()) {
            ((SliderListener) listeners.nextElement()).sliderScaleChanged(event);
        }
    }

    @Override
    public String toString() {
        return interval.toString();
    }

    /**
     * The scale counts as inverted when its minimum exceeds its maximum.
     */
    public boolean isInvertedScale() {
        return interval.getMinimum() > interval.getMaximum();
    }

    public void setResetStrategy(final ResetStrategy resetStrategy) {
        this.resetStrategy = resetStrategy;
    }

    public Histogram getHistogram() {
        return histogram;
    }

    public void setHistogram(final Histogram histogram) {
        this.histogram = histogram;
    }
}
