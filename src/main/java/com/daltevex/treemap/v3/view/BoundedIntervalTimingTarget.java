package com.daltevex.treemap.v3.view;

import com.daltevex.interval.MutableBoundedInterval;

import org.jdesktop.animation.timing.TimingTarget;

/**
 * Moves a MutableBoundedInterval, stored as start plus extent, toward a target start/end over the
 * course of an animation.
 */
public class BoundedIntervalTimingTarget implements TimingTarget {

    private MutableBoundedInterval interval;
    private double targetStart, targetEnd;

    public BoundedIntervalTimingTarget(MutableBoundedInterval interval,  double targetStart, double targetEnd) {
        this.interval = interval;
        this.targetStart = targetStart;
        this.targetEnd = targetEnd;
    }

    /**
     * Called to indicate that the animator has made a timing event,
     * which typically means that it has rendered for a single frame.
     * @param fraction a value which is usable for interpolation in the range [0.,1.] representing the current percentage through the animation cycle
     */
    @Override
    public void timingEvent(float fraction) {
        // Each frame interpolates from the current values, not the values at begin. Example: start
        // 0, target 100, fraction 0.5 gives 50. A following fraction of 0.75 then gives 50 + 50 *
        // 0.75 = 87.5.
        if (interval.getStart() != targetStart || interval.getStart() + interval.getExtent() != targetEnd) {
            applyInterval(
                    interpolate(interval.getStart(), targetStart, fraction),
                    interpolate(interval.getStart() + interval.getExtent(), targetEnd, fraction));
        }

    }

    private static double interpolate(double from, double to, double f) {
        return from + (to - from) * f;
    }

    /**
     * Called to indicate that the animator has started
     */
    @Override
    public void begin() {
        if (interval.getStart() == targetStart && interval.getStart() + interval.getExtent() == targetEnd) {
            // Don't do anything if already at the values specified.
        }
    }

    /**
     * Called to indicate that the animation has finished
     */
    @Override
    public void end() {
        // Sets the exact target at the end, whatever fractions the frames actually delivered.
        applyInterval(targetStart, targetEnd);
    }

    /**
     * Called to indicate that the animation is repeating
     */
    @Override
    public void repeat() {

    }

    /**
     * Converts an end point into an extent. For example, start 10 and end 30 give extent 20.
     */
    private void applyInterval(double start, double end) {
        interval.setValue(start, end - start);
    }
}
