package com.daltevex.treemap.voronoi.smoothing;

/**
 * Whether a shared outline segment is used from its start vertex to its end vertex, or backwards.
 */
public enum SegmentDirection {
    Forward, Reverse
}
