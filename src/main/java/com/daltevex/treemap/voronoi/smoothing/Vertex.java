/*
 * Holds a point of the smoothing graph, together with the Voronoi cells, and the pixels of those
 * cells, that touch it, plus flags describing its role. Each new vertex takes the next id from a
 * static counter starting at 0. Equality and hashing use only the location, so two vertices at the
 * same coordinates are equal whatever their ids or flags.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2d;
import com.daltevex.treemap.voronoi.Point2i;
import com.daltevex.treemap.voronoi.VoronoiCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Vertex {


     public Vertex(double x, double y, boolean touchingParentSpline, boolean rectangleCorner, boolean vertexOfParentSegment)
     {
         this.location = new Point2d();
         this.adjacentPixels = new ArrayList(8);
         this.adjacentCells = new ArrayList(4);
         this.adjacentSegments = new ArrayList(4);
         this.location.x = x;
         this.location.y = y;

         this.vertexId = nextVertexId++;
         this.touchingParentSpline = touchingParentSpline;
         this.rectangleCorner = rectangleCorner;
         this.vertexOfParentSegment = vertexOfParentSegment;

     }

    public Vertex(double x, double y, boolean touchingParentSpline) {
         this(x, y, touchingParentSpline, false, false);
    }

    public Vertex(Vertex originalVertex, boolean vertexOfParentSegment )
    {
        // The copy passes vertexOfParentSegment as both touchingParentSpline and
        // vertexOfParentSegment and clears rectangleCorner. It gets a new id, and its lists hold
        // the same element references as the original's.
        this(originalVertex.location.x, originalVertex.location.y, vertexOfParentSegment,  false, vertexOfParentSegment);
        this.adjacentPixels.addAll(originalVertex.adjacentPixels);
        this.adjacentCells.addAll(originalVertex.adjacentCells);
        this.adjacentSegments.addAll(originalVertex.adjacentSegments);
    }

    private final List adjacentPixels;
    private final List adjacentCells;
    private final List adjacentSegments;
    private final boolean touchingParentSpline;
    private final boolean rectangleCorner;
    private final int vertexId;
    private static int nextVertexId = 0;
    private final Point2d location;
    private final boolean vertexOfParentSegment;

    /**
     * Appends to both lists together, so the pixel and the cell at the same index belong together;
     * duplicates are kept.
     */
    public void addAdjacentCellPixel(VoronoiCell cell, int adjacentX, int adjacentY)
    {
        adjacentPixels.add(new Point2i(adjacentX, adjacentY));
        adjacentCells.add(cell);
    }

    public void addAdjacentCellPixel(VoronoiCell cell, Point2i point2i) {
        addAdjacentCellPixel(cell, point2i.x, point2i.y);
    }

    public void addAdjacentCellPixel(CellWithLocation cellWithLocation) {
        addAdjacentCellPixel(cellWithLocation.getCell(), cellWithLocation.getLocation());
    }

    /**
     * Linear scan for an exact pixel match; returns false when no pixels have been added.
     */
    public boolean isPixelNextToCorner(int x, int y)
    {
        Iterator iterator  = this.adjacentPixels.iterator();
        Point2i pixel;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            pixel = (Point2i)iterator.next();
        }
        while (pixel.x != x || pixel.y != y);
            return true;
    }

    /**
     * Returns the live Point2d rather than a copy, so changing it moves the vertex and changes its
     * equality and hash code, which matters while it sits in a hash-based collection.
     */
    public Point2d getLocation()
    {
        return this.location;
    }

    /**
     * Read-only view; cells added later show through it.
     */
    public List getAdjacentCells(){
        return Collections.unmodifiableList(adjacentCells);
    }

    public boolean isTouchingParentSpline() {
        return touchingParentSpline;
    }

    public boolean isRectangleCorner()
    {
        return rectangleCorner;
    }

    public boolean isVertexOfParentSegment()
    {
        return vertexOfParentSegment;
    }

    @Override
    public String toString()
    {
         String result = "Vertex ID " + vertexId + "{location= (" + location.x + "/" + location.y + ")" + '}';
                 if(touchingParentSpline)
                 {
                     result += " (touching parent spline)";
                 }

         return result;
    }

    public boolean isPixelNextToCorner(Point2d point)
    {
        // The casts truncate toward zero, so (2.7, -0.5) checks pixel (2, 0).
        return isPixelNextToCorner((int)point.x, (int)point.y);
    }

    public int getId() {
        return vertexId;
    }

    @Override
    public boolean equals(Object other)
    {
        if(other == null)
        {
            return false;
        }

        if(other == this)
        {
            return true;
        }

        if(!(other instanceof Vertex))
        {
            return false;
        }

        Point2d otherLocation = ((Vertex)other).location;
        return this.location.equals(otherLocation);
    }

    @Override
    public int hashCode()
    {
        return this.location.hashCode();
    }
}
