package com.daltevex.treemap.voronoi;

/**
 * A repeatable source of random numbers for placing the Voronoi seeds.
 */
public interface VoronoiRandom {

    /**
     * Starts the sequence again.
     */
    void reset();

    /**
     * The next number, from 0 (inclusive) to 1 (exclusive).
     */
    double nextDouble();
}
