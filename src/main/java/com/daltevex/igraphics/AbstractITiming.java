/*
 * Measures one wall-clock interval between start and end and reports it as milliseconds and frames
 * per second under a name.
 */
package com.daltevex.igraphics;

public abstract class AbstractITiming implements ITiming {

    private String name;
    private long startTime;
    private long endTime;
    private long duration;

    protected AbstractITiming(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        endTime = System.currentTimeMillis();
        duration = endTime - startTime;
    }

    public int getPrepareFPS() {
        final long duration = getDuration();
        // Integer division: 40 ms gives 25 FPS. A zero duration, as before end is called or when
        // both calls fall in the same millisecond, reports 1000.
        return duration > 0 ? (int) (1000 / duration) : 1000;
    }

    protected String getText() {
        return name + ": " + getPrepareFPS() + " FPS (" + getDuration() + " milliseconds)";
    }

    protected long getDuration() {
        return duration;
    }
}
