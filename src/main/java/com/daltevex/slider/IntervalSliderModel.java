/*
 * Adapts a mutable bounded interval to the slider model. The interval holds both the outer bounds
 * and the current start and end, and every getter reads it live. Two helper listeners, registered
 * in the constructor, turn interval changes into sliderChanged events and bound changes into
 * sliderScaleChanged events. Those events go to the slider listeners in the order the listeners
 * were added. Extent limits come either from the interval or from the two ratios.
 */
package com.daltevex.slider;

import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.math.stat.Histogram;

import java.util.Enumeration;
import java.util.Vector;

public class IntervalSliderModel extends AbstractSliderModel {

    /**
     * Package-private so the forwarding listeners and the reset action can read the bounds
     * directly.
     */
    MutableBoundedInterval interval;
    /**
     * A ratio of 0.0 means the limit is taken from the interval itself; any other value divides
     * the full range.
     */
    private final double minimumExtentRatio;
    private final double maximumExtentRatio;
    private double lowerMinimum;
    private double lowerMaximum;
    private double upperMinimum;
    private double upperMaximum;
    private boolean lowerMinimumOverridden = false;
    private boolean lowerMaximumOverridden = false;
    private boolean upperMinimumOverridden = false;
    private boolean upperMaximumOverridden = false;

    private final Vector sliderListeners;
    private Histogram histogram;

    /**
     * Created during field initialisation, so they exist before the constructor registers them
     * with the interval.
     */
    private final IntervalListener intervalListener = new IntervalChangeListener(this);
    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalChangeListener(this);
    private Resetter resetter = new ResetAction(this);

    /**
     * @param interval a non-null interval instance
     */
    public IntervalSliderModel(MutableBoundedInterval interval) {
        // Default ratios: the minimum extent falls back to the interval, and the maximum extent
        // equals the full range.
        this(interval, 0.0, 1.0);
    }

    /**
     * @param interval a non-null interval instance
     */
    public IntervalSliderModel(MutableBoundedInterval interval, double minimumExtentRatio, double maximumExtentRatio) {
        this.interval = interval;
        this.minimumExtentRatio = minimumExtentRatio;
        this.maximumExtentRatio = maximumExtentRatio;

        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);

        sliderListeners = new Vector();
    }

    final SliderModel getModel() {
        return this;
    }

    /**
     * Converts the two ends into a start and a width, so setValues(x, 10, 40) becomes setValue(10,
     * 30).
     */
    public void setValues(Object owner, double lower, double upper) {
        interval.setValue(lower, upper-lower);
    }

    public double getCurrentExtent() {
        return interval.getExtent();
    }

	public double getCurrentMinimum() {
		return interval.getStart();
	}

    public double getCurrentMaximum() {
		return interval.getEnd();
    }

    public double getMinimum() {
        return interval.getMinimum();
    }

    public double getMaximum() {
        return interval.getMaximum();
    }

    /**
     * Taking the absolute value keeps the extent positive on an inverted scale, so bounds 100 and
     * 0 give 100.
     */
    public double getExtent() {
        return Math.abs(getMaximum() - getMinimum());
    }

    /**
     * Each of these four getters returns the interval bound unless its override flag is set.
     */
    public double getLowerMinimumValue() {
        if (lowerMinimumOverridden) {
            return lowerMinimum;
        } else {
            return getMinimum();
        }
    }

    public double getLowerMaximumValue() {
        if (lowerMaximumOverridden) {
            return lowerMaximum;
        } else {
            return getMaximum();
        }

    }

    public double getUpperMinimumValue() {
        if (upperMinimumOverridden) {
            return upperMinimum;
        } else {
            return getMinimum();
        }
    }

    public double getUpperMaximumValue() {
        if (upperMaximumOverridden) {
            return upperMaximum;
        } else {
            return getMaximum();
        }
    }

    /**
     * The default resetter starts the interval at the minimum and ends it at the smaller of two
     * values: the minimum plus the interval's maximum extent, or the maximum. With bounds 0 and
     * 100 and a maximum extent of 30, the result is 0 to 30.
     */
    public void reset(Object owner) {
        resetter.reset();
    }

    /**
     * With bounds 0 and 100, a ratio of 4 gives 25; with a ratio of 0.0, an interval limit of 0.0
     * means no limit.
     */
    public double getMaximumExtent() {
        if (maximumExtentRatio == 0.0) {
            if (interval.getMaximumExtent() == 0.0) {
                return Double.MAX_VALUE;
            } else {
                return Math.abs(interval.getMaximumExtent());
            }
        } else {
            return Math.abs(interval.getMaximum() - interval.getMinimum()) / maximumExtentRatio;
        }
    }

    public double getMinimumExtent() {
        if (minimumExtentRatio == 0.0) {
            if (interval.getMinimumExtent() == 0.0) {
                return 0.0;
            } else {
                return interval.getMinimumExtent();
            }
        } else {
            return Math.abs(interval.getMaximum() - interval.getMinimum()) / minimumExtentRatio;
        }
    }

    public void addSliderListener(SliderListener listener) {
        sliderListeners.addElement(listener);
    }

    /**
     * Listeners are called synchronously, in insertion order.
     */
    void fireSliderChanged(SliderEvent event) {
        for (Enumeration enumeration = sliderListeners.elements(); enumeration.hasMoreElements();) {
            ((SliderListener)enumeration.nextElement()).sliderChanged(event);
        }
    }

    final void fireSliderScaleChanged(SliderEvent event) {
        for (Enumeration enumeration = sliderListeners.elements(); enumeration.hasMoreElements();) {
            ((SliderListener)enumeration.nextElement()).sliderScaleChanged(event);
        }
    }

    public String toString() {
        return interval.toString();
    }

    public boolean isInvertedScale() {
        return interval.getMinimum() > interval.getMaximum();
    }

    public Histogram getHistogram() {
        return histogram;
    }

    public void setHistogram(Histogram histogram) {
        this.histogram = histogram;
    }
}
