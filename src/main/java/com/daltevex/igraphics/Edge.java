package com.daltevex.igraphics;

/**
 * One polygon edge in the edge tables of the scan-line fills. The edges of a bucket or of the
 * active table form a list through next, headed by an edge whose other fields are unused.
 */
public class Edge {

    /**
     * Next edge of the list.
     */
    public Edge next;

    /**
     * Where the edge meets the current scan line.
     */
    public float intersect;

    /**
     * Change of intersect from one scan line to the next.
     */
    public float dPerScan;

    /**
     * Last scan line the edge reaches.
     */
    public int upper;
}
