/*
 * Keeps one LineSegment per pair of end vertexes, matched by identity in either orientation, and
 * reports how a given segment's direction relates to the stored one.
 */
package com.daltevex.treemap.voronoi.smoothing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineSegmentContainer {
    private final List segments = new ArrayList();

    /**
     * Returns Reverse when a segment with the same ends is stored the other way round. It returns
     * Forward both when a match is stored the same way and when the segment is new and gets
     * appended.
     */
    public SegmentDirection addIfNotContained(LineSegment segment) {
        final Vertex start = segment.getStartVertex();
        final Vertex end = segment.getEndVertex();
        for (Iterator iterator = segments.iterator(); iterator.hasNext();) {
            LineSegment lineSegment = (LineSegment) iterator.next();
            if (lineSegment.getStartVertex() == start && lineSegment.getEndVertex() == end) {
                return SegmentDirection.Forward;
            } else if (lineSegment.getStartVertex() == end && lineSegment.getEndVertex() == start) {
                return SegmentDirection.Reverse;
            }
        }

        segments.add(segment);
        return SegmentDirection.Forward;
    }

    /**
     * Tries a direct containment check by equals first, then a search by end vertexes in either
     * order. It returns null when nothing matches.
     */
    public LineSegment getReference(LineSegment lineSegment) {
        if (segments.contains(lineSegment)) {
            return lineSegment;
        }

        final Vertex start = lineSegment.getStartVertex();
        final Vertex end = lineSegment.getEndVertex();
        for (Iterator iterator = segments.iterator(); iterator.hasNext();) {
            LineSegment segment = (LineSegment) iterator.next();
            if ((segment.getStartVertex() == start && segment.getEndVertex() == end) ||
                    segment.getStartVertex() == end && segment.getEndVertex() == start) {
                return segment;
            }
        }

        return null;
    }
}
