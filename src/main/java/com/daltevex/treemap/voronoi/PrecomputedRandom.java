package com.daltevex.treemap.voronoi;

import java.util.Random;

/**
 * A fixed table of random numbers drawn from a seed, read in a cycle; reset starts at its
 * beginning, so a layout can be repeated exactly.
 */
public class PrecomputedRandom implements VoronoiRandom {

    private final double[] numbers;
    private int index;

    public PrecomputedRandom(long seed, int count) {
        final Random random = new Random(seed);
        numbers = new double[Math.max(1, count)];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = random.nextDouble();
        }
    }

    public void reset() {
        index = 0;
    }

    public double nextDouble() {
        final double number = numbers[index];
        index = (index + 1) % numbers.length;
        return number;
    }
}
