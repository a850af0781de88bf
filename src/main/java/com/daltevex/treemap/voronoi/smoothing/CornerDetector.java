/*
 * Scans each raster pixel that lies inside the domain shape and emits a Vertex wherever three or
 * more distinct Voronoi cells meet in a 2×2 pixel block, or where three of the block's four pixels
 * hold the outside-domain cell. Each pixel is treated as the top-left of a block whose shared
 * corner is at (x + 0.5, y + 0.5). The blocks above and to the left are also checked from here
 * when the northern or western neighbour is outside. The scan skips the pixels that would
 * otherwise handle those blocks whenever they lie outside domainShape. For a rectangular domain,
 * the corners of the bounding box get extra vertices on the pixels' outer corners. The result is a
 * list of Vertex objects, each carrying the cell pixels it was built from.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2i;
import com.daltevex.treemap.voronoi.VoronoiCell;
import com.daltevex.treemap.voronoi.VoronoiOutputRaster;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CornerDetector {

    /**
     * Returns a raw List of Vertex. The raster's width and height set the scan size, and the
     * domain bounds set the scan's origin.
     */
    public static List detect(VoronoiOutputRaster voronoiOutput, Shape domainShape) {

        final int width = voronoiOutput.getWidth();
        final int height = voronoiOutput.getHeight();

        final List vertexes = new ArrayList(100);

        // Nine scratch points and nine cell/location pairs, for p and its eight neighbours, are
        // allocated once and overwritten for each pixel.
        final Point2i northNeighbour = new Point2i();
        final Point2i northEastNeighbour = new Point2i();
        final Point2i p = new Point2i();
        final Point2i eastNeighbour = new Point2i();
        final Point2i southNeighbour = new Point2i();
        final Point2i southEastNeighbour = new Point2i();
        final Point2i westNeighbour = new Point2i();
        final Point2i southWestNeighbour = new Point2i();
        final Point2i northWestNeighbour = new Point2i();

        final CellWithLocation northLoc = new CellWithLocation();
        final CellWithLocation northEastLoc = new CellWithLocation();
        final CellWithLocation pLoc = new CellWithLocation();
        final CellWithLocation eastLoc = new CellWithLocation();
        final CellWithLocation southLoc = new CellWithLocation();
        final CellWithLocation southEastLoc = new CellWithLocation();
        final CellWithLocation westLoc = new CellWithLocation();
        final CellWithLocation southWestLoc = new CellWithLocation();
        final CellWithLocation northWestLoc = new CellWithLocation();

        final Rectangle domainBounds = voronoiOutput.getDomainBounds();

        // x runs in the outer loop and y in the inner one. For example, bounds at (10, 20) with a
        // 100 × 60 raster visit x 10..109 and y 20..79.
        for (int x = domainBounds.x; x < domainBounds.x + width; x++) {
            for (int y = domainBounds.y; y < domainBounds.y + height; y++) {
                // For a Rectangle2D domain the integer bounds are tested first; they count the
                // left and top edges as inside and the right and bottom edges as outside. Any
                // other shape, or a failed rectangle test, falls through to Shape.contains.
                final boolean insideDomain = (domainShape instanceof Rectangle2D && domainShape.getBounds().contains(x, y)) || domainShape.contains(x, y);
                if (!insideDomain) {
                    continue;
                }

                northNeighbour.set(x, y - 1);
                northEastNeighbour.set(x + 1, y - 1);
                p.set(x, y);
                eastNeighbour.set(x + 1, y);
                southNeighbour.set(x, y + 1);
                southEastNeighbour.set(x + 1, y + 1);
                westNeighbour.set(x - 1, y);
                southWestNeighbour.set(x - 1, y + 1);
                northWestNeighbour.set(x - 1, y - 1);

                // The outside checks below treat a null cell the same as the outside-domain cell.
                final VoronoiCell northSite = voronoiOutput.get(northNeighbour);
                final VoronoiCell northeastSite = voronoiOutput.get(northEastNeighbour);
                final VoronoiCell pSite = voronoiOutput.get(p);
                final VoronoiCell eastSite = voronoiOutput.get(eastNeighbour);
                final VoronoiCell southSite = voronoiOutput.get(southNeighbour);
                final VoronoiCell southEastSite = voronoiOutput.get(southEastNeighbour);
                final VoronoiCell westSite = voronoiOutput.get(westNeighbour);
                final VoronoiCell southWestSite = voronoiOutput.get(southWestNeighbour);
                final VoronoiCell northWestSite = voronoiOutput.get(northWestNeighbour);

                northLoc.set(northSite, northNeighbour);
                northEastLoc.set(northeastSite, northEastNeighbour);
                pLoc.set(pSite, p);
                eastLoc.set(eastSite, eastNeighbour);
                southLoc.set(southSite, southNeighbour);
                southEastLoc.set(southEastSite, southEastNeighbour);
                westLoc.set(westSite, westNeighbour);
                southWestLoc.set(southWestSite, southWestNeighbour);
                northWestLoc.set(northWestSite, northWestNeighbour);

                // This is the block with p at its top-left.
                addCellJunctionCorners(vertexes, pLoc, eastLoc, southLoc, southEastLoc);

                final boolean outsideCellNorth =
                        northSite == VoronoiCell.outsideDomainCell ||
                                northSite == null;
                final boolean outsideCellWest =
                        westSite == VoronoiCell.outsideDomainCell ||
                                westSite == null;

                // The northern pixel is outside, so the block whose top-left is that pixel is
                // checked from here, because the scan may never visit that pixel.
                if (outsideCellNorth) {
                    addCellJunctionCorners(vertexes, northLoc, northEastLoc, pLoc, eastLoc);
                }
                if (outsideCellWest) {
                    addCellJunctionCorners(vertexes, westLoc, pLoc, southWestLoc, southLoc);
                }

                if (outsideCellNorth && outsideCellWest) {
                    addCellJunctionCorners(vertexes, northWestLoc, northLoc, westLoc, pLoc);
                }

                //add four corners to VoronoiCells lying on the bounding box
                if (domainShape instanceof Rectangle2D) {
                    // The domain's integer bounds set the left and top limits, while the right and
                    // bottom limits add the raster's width and height. With bounds x 10 and width
                    // 100, only x ≤ 10 is leftmost and only x ≥ 109 is rightmost.
                    final Rectangle bounds = domainShape.getBounds();

                    final boolean leftMostPoint = x <= bounds.x;
                    final boolean rightMostPoint = x >= bounds.x + width - 1;
                    final boolean topPoint = y <= bounds.y;
                    final boolean bottomPoint = y >= bounds.y + height - 1;
                    if (topPoint && leftMostPoint) {
                        // Offsets give, for example, (9.5, 19.5) for pixel (10, 20) at top-left
                        // and (109.5, 79.5) for pixel (109, 79) at bottom-right.
                        addCornerVertexAt(vertexes, pLoc, -0.5, -0.5);
                    }
                    if (topPoint && rightMostPoint) {
                        addCornerVertexAt(vertexes, pLoc, +0.5, -0.5);
                    }
                    if (bottomPoint && leftMostPoint) {
                        addCornerVertexAt(vertexes, pLoc, -0.5, +0.5);
                    }
                    if (bottomPoint && rightMostPoint) {
                        addCornerVertexAt(vertexes, pLoc, +0.5, +0.5);
                    }
                }
            }
        }

        return vertexes;
    }


    /**
     * Adds a vertex on the outer corner of boundary pixel p, offset half a pixel in each
     * direction. It is flagged as a Voronoi-boundary point that is neither an outside corner nor a
     * domain-boundary point. Its two adjacent pixels are p and the diagonal neighbour beyond that
     * corner, both labelled with p's cell.
     */
    private static void addCornerVertexAt(List vertexes, CellWithLocation pLoc, double dx, double dy) {
        final Point2i p = pLoc.getLocation();
        final boolean outsideCorner = false;
        final boolean voronoiBoundaryPoint = true;
        final boolean domainBoundaryPoint = false;

        final Vertex vertex = new Vertex(p.x + dx, p.y + dy, outsideCorner,
                voronoiBoundaryPoint, domainBoundaryPoint);
        vertex.addAdjacentCellPixel(pLoc);
        // Math.signum maps -0.5 to -1 and +0.5 to 1, so the second pixel is the outward diagonal
        // neighbour.
        vertex.addAdjacentCellPixel(pLoc.getCell(), p.x + (int) Math.signum(dx), p.y + (int) Math.signum(dy));
        vertexes.add(vertex);
    }


    /**
     * Examines one 2×2 block given in reading order: a top-left, b top-right, c bottom-left, d
     * bottom-right. It adds at most one vertex, at the block's centre, when three or four distinct
     * cells meet or when exactly three pixels hold the outside-domain cell.
     */
    private static void addCellJunctionCorners(List vertexes, CellWithLocation a, CellWithLocation b, CellWithLocation c, CellWithLocation d) {
        // A null cell counts as a value of its own when the distinct cells are collected.
        List distinctCells = new ArrayList(9);
        collectDistinctCells(a.getCell(), b.getCell(), c.getCell(), d.getCell(), distinctCells);

        if (distinctCells.size() >= 3) {
            addCornerVertex(distinctCells, vertexes, a, b, c, d);
        }


        // The two tests never both hold, since three outside pixels leave at most two distinct
        // cells. For example, outside, outside, outside and cell A give two distinct cells and are
        // caught only here.
        if (countOutsideCells(a.getCell(), b.getCell(), c.getCell(), d.getCell()) == 3) {
            addCornerVertex(distinctCells, vertexes, a, b, c, d);
        }
    }


    /**
     * Counts by identity against the shared outside-domain instance; null entries are not counted.
     */
    private static int countOutsideCells(VoronoiCell... voronoiCells) {
        int outsideCount = 0;
        for (VoronoiCell cell : voronoiCells) {
            if (cell == VoronoiCell.outsideDomainCell) {
                outsideCount++;
            }
        }
        return outsideCount;
    }


    /**
     * Places the vertex at a's location plus half a pixel in x and y, the shared corner of the
     * block; for a at (10, 20) that is (10.5, 20.5). It is flagged as an outside corner when any
     * distinct cell is the outside-domain cell, and it records all four pixels with a first.
     */
    private static void addCornerVertex(List cellSet, List vertexes, CellWithLocation a, CellWithLocation... others) {
        boolean containsOutside = containsOutsideCell(cellSet);

        final Point2i p = a.getLocation();
        final Vertex vertex = new Vertex(p.x + 0.5, p.y + 0.5, containsOutside);
        vertex.addAdjacentCellPixel(a);
        for (CellWithLocation next : others) {
            vertex.addAdjacentCellPixel(next);
        }
        vertexes.add(vertex);
    }


    /**
     * Clears distinctCells, fills it with the distinct cells among a, b, c and d and returns it.
     *
     * @param distinctCells  set to collect the non-identical cells
     * @return distinctCells
     */
    private static List collectDistinctCells(VoronoiCell a, VoronoiCell b, VoronoiCell c, VoronoiCell d, List distinctCells) {
        // Clearing lets the caller's list be reused, and the first cell needs no check because the
        // list is then empty.
        distinctCells.clear();
        distinctCells.add(a);
        addIfAbsent(b, distinctCells);
        addIfAbsent(c, distinctCells);
        addIfAbsent(d, distinctCells);
        return distinctCells;
    }


    private static boolean containsOutsideCell(List cellSet) {
        for (Iterator iterator = cellSet.iterator(); iterator.hasNext(); ) {
            final VoronoiCell next = (VoronoiCell) iterator.next();
            if (next == VoronoiCell.outsideDomainCell) {
                return true;
            }
        }

        return false;
    }

    /**
     * List.contains compares with VoronoiCell.equals, unlike the identity checks elsewhere in this
     * class, and it also matches a null element.
     */
    private static void addIfAbsent(Object o, List list) {
        if (!list.contains(o)) {
            list.add(o);
        }
    }

}
