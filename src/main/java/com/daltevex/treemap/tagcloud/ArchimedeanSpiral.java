package com.daltevex.treemap.tagcloud;


/**
 * The spiral r = distance * angle around the origin; successive turns lie distance * 2 pi apart.
 */
public class ArchimedeanSpiral {

    private final double distance;

    public ArchimedeanSpiral(double distance) {
        this.distance = distance;
    }

    public double getRadius(double angle) {
        return distance * angle;
    }

    /**
     * Sets result to the point of the spiral at the angle (radians).
     */
    public void get(double angle, Point2d result) {
        final double radius = getRadius(angle);
        result.set(radius * Math.cos(angle), radius * Math.sin(angle));
    }
}
