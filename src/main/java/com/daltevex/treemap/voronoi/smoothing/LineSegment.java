/*
 * Holds an ordered list of pixel points between two vertexes and a straight flag. Its
 * direction-aware accessors let the same segment be walked either way.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2d;
import com.daltevex.treemap.voronoi.Vector2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A segment to be smoothed
 */
public class LineSegment {

    private final List points = new ArrayList();
    private Vertex startVertex = null;
    private Vertex endVertex = null;
    private boolean isStraight = false;

    private final Vector2d scratchVector1 = new Vector2d();
    private final Vector2d scratchVector2 = new Vector2d();
    private final Vector2d scratchVector3 = new Vector2d();


    public void addPoint(int x, int y) {
        points.add(new Point2d(x, y));
    }

    public List getPoints() {
        // This is a read-only view, so later addPoint or insertPointsAtStart calls show through
        // it.
        return Collections.unmodifiableList(points);
    }

    public void insertPointsAtStart(List points2BeInserted) {
        // Inserts the given points before the current first point, keeping their order.
        points.addAll(0,points2BeInserted);
    }

    public String toString() {
        return "LineSegment{ " +
                "start: "+startVertex+" end: "+endVertex+", " +
                "N points=" + points.size() +
                '}';
    }

    public void setStartVertex(Vertex startVertex) {
        this.startVertex = startVertex;
    }

    public Vertex getStartVertex() {
        return startVertex;
    }

    public void setEndVertex(Vertex endVertex) {
        this.endVertex = endVertex;
    }

    public Vertex getEndVertex() {
        return endVertex;
    }

    public Vertex getStartVertex(SegmentDirection direction) {
        // Any value other than Forward, including null, swaps the roles of the stored start and
        // end vertex.
        return direction == SegmentDirection.Forward ? startVertex : endVertex;
    }

    public Vertex getEndVertex(SegmentDirection direction) {
        return direction == SegmentDirection.Forward ? endVertex : startVertex;
    }

    public void setStraight(boolean straight) {
        isStraight = straight;
    }

    public boolean isStraight() {
        return isStraight;
    }
}
