/*
 * Keeps a ring buffer of the latest values and averages them; until the buffer fills, only the
 * values added so far count.
 */
package com.daltevex.treemap.voronoi;

/**
 * The average of the last values added (at most the window size).
 */
public class MovingAverager {

    private final double[] values;
    private int count;
    private int next;

    public MovingAverager(int window) {
        // A window below 1 is raised to 1, so the modulo in add never divides by zero.
        values = new double[Math.max(1, window)];
    }

    public void add(double value) {
        values[next] = value;
        next = (next + 1) % values.length;
        count = Math.min(count + 1, values.length);
    }

    public double getAverage() {
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        // Until full, next equals count, so slots 0 to count-1 hold exactly the added values. With
        // window 3 and adds 1, 2, 3, 4, the buffer is [4, 2, 3] and the average is 3.
        for (int i = 0; i < count; i++) {
            sum += values[i];
        }
        return sum / count;
    }
}
