package com.daltevex.treemap.tagcloud;


/**
 * A point of a path with the length of the path up to it.
 */
public class PointPlusAccumulatedDistance {

    private final Point2d pointOnPath;
    private final double accumulatedDistance;

    /**
     * The point is copied.
     */
    public PointPlusAccumulatedDistance(Point2d pointOnPath, double accumulatedDistance) {
        this.pointOnPath = new Point2d(pointOnPath);
        this.accumulatedDistance = accumulatedDistance;
    }

    public Point2d getPointOnPath() {
        return pointOnPath;
    }

    public double getAccumulatedDistance() {
        return accumulatedDistance;
    }
}
