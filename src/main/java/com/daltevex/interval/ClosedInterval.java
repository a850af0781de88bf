package com.daltevex.interval;

/**
 *	Definition of the general range class.
 *
 *	<p>This is the default implementation of the {@link com.daltevex.interval.Interval}
 *	interface. Iterates over a range of floating point numbers.</p>
 *
 */
public class ClosedInterval extends AbstractMutableInterval {

    double _start;
    double _end;
    double _extent;

    /**
     * Constructs a new <code>ClosedInterval</code> object.
     *
     * @param start		Starting number of the range
     * @param extent	Extent of the range
     */
    public ClosedInterval(double start, double extent) {
        super();
        _start = start;
        _extent = extent;
        _end = _start + _extent;
    }

    /**
     * Sets the starting number of the range.
     *
     * @param start		Starting number of the range
     */
    public void setStart(double start) {
        if(_start != start) {
            // The event is built from the old values before any field changes, then given the new
            // values.
            IntervalEvent makerEvent = new IntervalEvent(_start, _end, _extent);
            _start = start;
            // The end stays fixed and the extent absorbs the change. With start 2, extent 3, end
            // 5: setStart(4) gives extent 1, while setStart(6) gives extent -1 and an inverted
            // range.
            _extent = _end - _start;
            makerEvent.setNewValues(_start, _end, _extent);
            notifyIntervalChanged(makerEvent);
        }
    }

    /**
     * Sets the ending number of the range.
     *
     * @param end	Ending number of the range
     */
    public void setEnd(double end) {
        if(_end != end) {
            IntervalEvent makerEvent = new IntervalEvent(_start, _end, _extent);
            _end = end;
            // The start stays fixed here.
            _extent = _end - _start;
            makerEvent.setNewValues(_start, _end, _extent);
            notifyIntervalChanged(makerEvent);
        }
    }

    /**
     * Sets the extent of the range.
     *
     * @param extent	Extent of the range
     */
    public void setExtent(double extent) {
        if(_extent != extent) {
            IntervalEvent makerEvent = new IntervalEvent(_start, _end, _extent);
            _extent = extent;
            // The start stays fixed and the end moves.
            _end = _start + _extent;
            makerEvent.setNewValues(_start, _end, _extent);
            notifyIntervalChanged(makerEvent);
        }
    }

    /**
     * Sets the starting number and the extent of the range.
     *
     * @param start		Starting number of the range
     * @param extent	Extent of the range
     */
    public void setValue(double start, double extent) {
        // Listeners are notified only on a real change. A NaN never compares equal, so setting NaN
        // notifies every time.
        if(_start != start || _extent != extent) {
            IntervalEvent makerEvent = new IntervalEvent(_start, _end, _extent);
            _start = start;
            _extent = extent;
            _end = _start + _extent;
            makerEvent.setNewValues(_start, _end, _extent);
            notifyIntervalChanged(makerEvent);
        }
    }

    /**
     * Returns the starting number of the range.
     *
     * @return		Starting number of the range
     */
    public double getStart() {
        return _start;
    }

    /**
     * Returns the ending number of the range.
     *
     * @return	Ending number of the range
     */
    public double getEnd() {
        return _end;
    }

    /**
     * Returns the extent of the range.
     *
     * @return	Extent of the range
     */
    public double getExtent() {
        return _extent;
    }

    /**
     * Checks whether a particular number is contained in
     * the range.
     *
     * @param value	Number to be checked
     * @return		Whether or not this range contains <code>value</code>
     */
    public boolean contains(double value) {
        // An inverted range contains no value, since start <= value <= end cannot hold.
        return _start <= value && _end >= value;
    }

    @Override
    public boolean contains(double x, double width) {
        return contains(x) && contains(x + width);
    }

    public boolean contains(Interval range) {
        return contains(range.getStart()) && contains((range.getEnd()));
    }

    @Override
    public boolean overlaps(double x, double width) {
        return contains(x) || contains(x + width) || (x <= _start && x + width >= _end);
    }

    @Override
    public boolean overlaps(Interval range) {
        return contains(range.getStart()) || contains((range.getEnd()))
                || (range.getStart() <= _start && range.getEnd() >= _end);
    }

    /**
     * Checks if the range is inverted (end smaller than start).
     *
     * @return	True if the range is inverted, false otherwise
     */
    public boolean isInverted() {
        return _end < _start;
    }

    /**
     * Checks if the range is degenerate (has zero extend).
     *
     * @return	True if the range is degenerate, false otherwise
     */
    @Override
    public boolean isDegenerate() {
        // Exactly zero, so a tiny rounding residue counts as non-degenerate.
        return _extent == 0;				// Exactly zero
    }

    @Override
    public String toString() {
        return "ClosedInterval{start="+_start+", end="+_end+", extent="+_extent+'}';
    }
}
