package com.daltevex.interval;

/**
 *	Definition of the general range class.
 *
 *	<p>This is the default implementation of the {@link com.daltevex.interval.Interval}
 *	interface. Iterates over a range of floating point numbers.</p>
 *
 */
// This class actually implements Interval by delegating it to a maker class
public class SimpleBoundedInterval extends AbstractBoundedInterval implements MutableBoundedInterval {

    private final MutableInterval interval;

    private double minimum;
    private double maximum;

    private double minimumExtent;
    private double maximumExtent;

    private final IntervalListener listener;

    /**
     * Constructs a new <code>SimpleBoundedInterval</code> object.
     *
     * @param start		Starting number of the range
     * @param extent	Extent of the range
     */
    public SimpleBoundedInterval(double start, double extent) {
        // With no bounds given, the bounds are the interval itself.
        this(start, extent, start, start+extent);
    }

    public SimpleBoundedInterval(double start, double minimum, double maximum) {
        // The extent runs from start up to maximum. Example: (2, 0, 10) gives extent 8 and end 10.
        this(start, maximum-start, minimum, maximum);
    }

    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this(new ClosedInterval(start, extent), minimum, maximum);
    }

    public SimpleBoundedInterval(MutableInterval interval, double minimum, double maximum) {
        super();

        // Forwards the inner interval's events unchanged to this object's interval listeners.
        this.listener = new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                notifyIntervalChanged(event);
            }
        };

        this.interval = interval;

        this.minimum = minimum;
        this.maximum = maximum;
        this.minimumExtent = 0;
        // By default the extent may span the whole bounded range and shrink to zero.
        this.maximumExtent = maximum-minimum;

        // Registered weakly, so the listener field is what keeps forwarding alive; without that
        // strong reference it could be collected and events would stop.
        this.interval.addWeakIntervalListener(listener);
    }

     /**
     * Sets the starting number of the range.
     *
     * @param start		Starting number of the range
     */
    public void setStart(double start) {
        interval.setStart(start);
        // Checked only when assertions are enabled, and only after the change has already been
        // made.
        assert getExtent() >= minimumExtent : start + ": " + getExtent() + " " +minimumExtent;
    }

    /**
     * Sets the ending number of the range.
     *
     * @param end	Ending number of the range
     */
    public void setEnd(double end) {
        interval.setEnd(end);
        assert getExtent() >= minimumExtent;
    }

    /**
     * Sets the extent of the range.
     *
     * @param extent	Extent of the range
     */
    public void setExtent(double extent) {
        interval.setExtent(extent);
        assert getExtent() >= minimumExtent;
    }

    /**
     * Sets the starting number and the extent of the range.
     *
     * @param start		Starting number of the range
     * @param extent	Extent of the range
     */
    public void setValue(double start, double extent) {
        // No minimum extent check is done here.
        interval.setValue(start, extent);
    }

    /**
     * Returns the starting number of the range.
     *
     * @return		Starting number of the range
     */
    public double getStart() {
        return interval.getStart();
    }

    /**
     * Returns the ending number of the range.
     *
     * @return	Ending number of the range
     */
    public double getEnd() {
        return interval.getEnd();
    }

    /**
     * Returns the extent of the range.
     *
     * @return	Extent of the range
     */
    public double getExtent() {
        return interval.getExtent();
    }

    /**
     * Checks whether a particular number is contained in
     * the range.
     *
     * @param value	Number to be checked
     * @return		Whether or not this range contains <code>value</code>
     */
    public boolean contains(double value) {
        return interval.contains(value);
    }

    @Override
    public boolean contains(double x, double width) {
        return interval.contains(x, width);
    }

    public boolean contains(Interval range) {
        return interval.contains(range);
    }

    @Override
    public boolean overlaps(double x, double width) {
        return interval.overlaps(x, width);
    }

    @Override
    public boolean overlaps(Interval range) {
        return interval.overlaps(range);
    }

    /**
     * Checks if the range is degenerate (has zero extend).
     *
     * @return	True if the range is degenerate, false otherwise
     */
    public boolean isDegenerate() {
        return interval.isDegenerate();
    }


    /**
     * Checks if the range is inverted (end smaller than start).
     *
     * @return	True if the range is inverted, false otherwise
     */
    public boolean isInverted() {
        return interval.isInverted();
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
        // Changing either bound recomputes the maximum extent, overwriting any value set with
        // setMaximumExtent.
        this.maximumExtent = maximum-this.minimum;
        // Bound listeners are notified even when nothing changed; the current start and extent are
        // never adjusted.
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
        this.maximumExtent = this.maximum-minimum;
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMinMax(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.maximumExtent = maximum-minimum;
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public void setMinimumExtent(double minimumExtent) {
        this.minimumExtent = minimumExtent;
        // The maximum extent is left as it was.
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public void setMaximumExtent(double maximumExtent) {
        this.maximumExtent = maximumExtent;
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public void setMinMax(double minimum, double maximum, double minimumExtent, double maximumExtent) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.minimumExtent = minimumExtent;
        this.maximumExtent = maximumExtent;
        notifyBoundedIntervalChanged(new BoundedIntervalEvent());
    }

    public double getMinimumExtent() {
        return minimumExtent;
    }

    public double getMaximumExtent() {
        return maximumExtent;
    }

    public void reset() {
        // Start at the minimum with the largest extent that still fits the maximum. Example: min
        // 0, max 10, maxExtent 4 gives (0, 4); maxExtent 20 gives (0, 10).
        setValue(getMinimum(), Math.min(getMinimum()+getMaximumExtent(), getMaximum()) - getMinimum());
    }

    @Override
    public String toString() {
        return "SimpleBoundedInterval{" +
                "start=" + interval.getStart() +
                ", end=" + interval.getEnd() +
                ", extent=" + interval.getExtent() +
                ", _minimum=" + minimum +
                ", _maximum=" + maximum +
                ", _minimumExtent=" + minimumExtent +
                ", _maximumExtent=" + maximumExtent +
                '}';
    }
}
