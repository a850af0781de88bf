/*
 * Holds one child's Voronoi site: its desired share of the parent, seed position, weight and the
 * pixel statistics gathered during each rasterization pass. From those statistics come the current
 * area (the pixel count) and the centroid. The static outsideDomainCell marks raster pixels that
 * lie outside the domain and is compared by identity.
 */
package com.daltevex.treemap.voronoi;

import com.daltevex.treemap.MutableTreeMapNode;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;

public class VoronoiCell implements Comparable<VoronoiCell> {
    /**
     * Bounding-box fields start at MAX_VALUE and 0, so the first added pixel sets the minimums.
     */
    private int maxY = 0;

    private double desiredNormalizedArea;
    private int pixelCount;
    private final Point2d position = new Point2d();

    /**
     * Public because relaxPositions multiplies it directly.
     */
    public double weight;

    private double currentNormalizedArea;

    private long sumX = 0;
    private long sumY = 0;
    private final Point2d centerOfMass = new Point2d();

    private int minX = Integer.MAX_VALUE;
    private int maxX = 0;
    private int minY = Integer.MAX_VALUE;

    private final MutableTreeMapNode child;
    private final MutableTreeMapNode parent;
    private double errorAbsolute;
    private final List lineSegments = new ArrayList();
    private Polygon polygon;
    /**
     * Sentinel with desired area 1 and no nodes; toString special-cases it.
     */
    public final static VoronoiCell outsideDomainCell = new VoronoiCell(1, null, null);

    public VoronoiCell(double desiredNormalizedArea, MutableTreeMapNode child, MutableTreeMapNode parent) {
        this.desiredNormalizedArea = desiredNormalizedArea;
        this.child = child;
        this.parent = parent;
        this.weight = 1.;
    }

    /**
     * Compound assignment truncates the long and int fields after multiplying. The pixel count is
     * not scaled.
     */
    public void scale(double scale) {
        desiredNormalizedArea *= scale;

        position.scale(scale);

        sumX *= scale;
        sumY *= scale;
        centerOfMass.scale(scale);
        minX *= scale;
        maxX *= scale;
        minY *= scale;
        maxY *= scale;
    }

    public int getCurrentArea() {
        return pixelCount;
    }

    public double getDesiredNormalizedArea() {
        return desiredNormalizedArea;
    }

    public Point2d getPosition() {
        return position;
    }

    public double getWeight() {
        return weight;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public void setPosition(Point2d position) {
        this.position.set(position);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCurrentNormalizedArea(double currentNormalizedArea) {
        this.currentNormalizedArea = currentNormalizedArea;
    }

    public double getCurrentNormalizedArea() {
        return currentNormalizedArea;
    }

    /**
     * Synchronized because parallel rasterization bands can add pixels to the same cell.
     */
    public synchronized void addPixelForAreaAndCenterOfMassDetermination(int x, int y) {
        ++pixelCount;

        minX = Math.min(x, minX);
        maxX = Math.max(x, maxX);
        minY = Math.min(y, minY);
        maxY = Math.max(y, maxY);

        sumX += x;
        sumY += y;
    }

    /**
     * Clears only per-pass statistics; position and weight carry over to the next pass.
     */
    public void resetCellShapeData() {
        sumX = 0;
        sumY = 0;
        minX = Integer.MAX_VALUE;
        maxX = 0;
        minY = Integer.MAX_VALUE;
        maxY = 0;
        pixelCount = 0;
    }

    /**
     * Callers check getCurrentArea() > 0 first, as 0/0 yields NaN. The same internal point is
     * returned and overwritten on every call.
     */
    public Point2d getCenterOfMass() {
        centerOfMass.x = ((double) sumX) / ((double) pixelCount);
        centerOfMass.y = ((double) sumY) / ((double) pixelCount);


        return centerOfMass;
    }

    public MutableTreeMapNode getChild() {
        return child;
    }

    /**
     * Copies every value except the nodes, line segments and polygon.
     */
    public void set(VoronoiCell other) {
        pixelCount = other.pixelCount;

        centerOfMass.set(other.centerOfMass);
        desiredNormalizedArea = other.desiredNormalizedArea;
        currentNormalizedArea = other.currentNormalizedArea;
        position.set(other.position);
        weight = other.weight;

        maxX = other.maxX;
        minX = other.minX;
        sumX = other.sumX;
        maxY = other.maxY;
        minY = other.minY;
        sumY = other.sumY;
    }

    public void setErrorAbsolute(double errorAbsolute) {
        this.errorAbsolute = errorAbsolute;
    }

    public double getErrorAbsolute() {
        return errorAbsolute;
    }

    public void setLineSegments(List segments) {
        lineSegments.clear();
        lineSegments.addAll(segments);
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    /**
     * Orders cells by ascending pixel count.
     */
    public int compareTo(VoronoiCell o) {
        return Double.compare(this.pixelCount, o.pixelCount);
    }

    public String toString() {
        if (this != outsideDomainCell) {
            StringBuilder sb = new StringBuilder();
            sb.append(child.toString());
            sb.append(String.format(", A=%d, desired A=%.3e, normalizedA=%.3e, weight=%.3e", pixelCount, desiredNormalizedArea, currentNormalizedArea, weight));
            return sb.toString();
        }
        return "Outside Domain Cell";
    }

    public MutableTreeMapNode getParent() {
        return parent;
    }
}
