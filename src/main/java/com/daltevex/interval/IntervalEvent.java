package com.daltevex.interval;

/**
 * Describes a change of an {@link Interval}: the start, end and extent before and after it.
 * It is made with the old values; the new values are set with {@link #setNewValues(double, double, double)}
 * once the change is done.
 */
public class IntervalEvent {

    private final double oldStart;
    private final double oldEnd;
    private final double oldExtent;
    private double newStart;
    private double newEnd;
    private double newExtent;

    public IntervalEvent(double oldStart, double oldEnd, double oldExtent) {
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.oldExtent = oldExtent;
        this.newStart = oldStart;
        this.newEnd = oldEnd;
        this.newExtent = oldExtent;
    }

    /**
     * Sets the values after the change.
     */
    public void setNewValues(double newStart, double newEnd, double newExtent) {
        this.newStart = newStart;
        this.newEnd = newEnd;
        this.newExtent = newExtent;
    }

    public double getOldStart() {
        return oldStart;
    }

    public double getOldEnd() {
        return oldEnd;
    }

    public double getOldExtent() {
        return oldExtent;
    }

    public double getNewStart() {
        return newStart;
    }

    public double getNewEnd() {
        return newEnd;
    }

    public double getNewExtent() {
        return newExtent;
    }

    @Override
    public String toString() {
        return "IntervalEvent{old=[" + oldStart + ", " + oldEnd + "], new=[" + newStart + ", " + newEnd + "]}";
    }
}
