/*
 * Turns a Voronoi output raster into the shape of each cell's tree map node. For every cell,
 * marching squares traces the perimeter as steps from an origin, which are summed into a polygon;
 * a cell without a path gets a null shape. When vertices are given, each vertex close to a polygon
 * point anchors that point, and the perimeter is split into segments between anchors. Each segment
 * becomes a piece cut from the parent shape, a linear segment or a double spline, and the pieces
 * are joined into a smoothed path. One LineSegmentContainer is shared by all cells of a call.
 */
package com.daltevex.treemap.voronoi;

import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.voronoi.smoothing.Direction;
import com.daltevex.treemap.voronoi.smoothing.DoubleSpline;
import com.daltevex.treemap.voronoi.smoothing.LineSegment;
import com.daltevex.treemap.voronoi.smoothing.LineSegmentContainer;
import com.daltevex.treemap.voronoi.smoothing.LinearSegment;
import com.daltevex.treemap.voronoi.smoothing.SegmentDirection;
import com.daltevex.treemap.voronoi.smoothing.SegmentLocation;
import com.daltevex.treemap.voronoi.smoothing.SmoothVoronoiCellShape;
import com.daltevex.treemap.voronoi.smoothing.SmoothedSegment;
import com.daltevex.treemap.voronoi.smoothing.Smoother;
import com.daltevex.treemap.voronoi.smoothing.Vertex;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShapeConverter {

    private static final Point2i scratchPoint = new Point2i();

    /**
     * The shape parameter is used only as the parent's shape, and only when it is a
     * SmoothVoronoiCellShape whose smoothed segments can be reused. In the vertex branch, every
     * entry of vertices is cast to Vertex.
     */
    public static void getShapeByMarchingSquares(VoronoiCell[] voronoiCells, VoronoiOutputRaster raster, List vertices, Shape shape) {
        // Traces the cell outlines with the marching squares algorithm. Additionally adjust for
        //vertex locations if the vertices parameter is not null.
        LineSegmentContainer container = new LineSegmentContainer();

        if (vertices == null) {
            for (VoronoiCell voronoiCell : voronoiCells) {
                final MarchingSquares squares = new MarchingSquares(raster.getWidth(), raster.getHeight(), voronoiCell, raster);
                final Path path = squares.identifyPerimeter();
                if (path != null) {
                    final Polygon polygon = new Polygon();
                    // Each direction step is added to the running point. For example, origin (3,
                    // 4) followed by steps (1, 0) and (0, 1) yields the points (3, 4), (4, 4) and
                    // (4, 5).
                    int x = path.getOriginX();
                    int y = path.getOriginY();
                    polygon.addPoint(x, y);
                    for (Direction direction : (List<Direction>) path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;
                        polygon.addPoint(x, y);
                    }
                    voronoiCell.getChild().setShape(polygon);
                } else {
                    voronoiCell.getChild().setShape(null);
                }

            }
        } else {
            for (VoronoiCell voronoiCell : voronoiCells) {
                // Insertion order is perimeter order, which both the subdivision loop and the
                // smoothed path follow.
                Map<LineSegment, SegmentDirection> segmentDirections = new LinkedHashMap<>();

                final MarchingSquares squares = new MarchingSquares(raster.getWidth(), raster.getHeight(), voronoiCell, raster);
                final Path path = squares.identifyPerimeter();
                if (path != null) {
                    final Polygon polygon = new Polygon();
                    int x = path.getOriginX();
                    int y = path.getOriginY();
                    polygon.addPoint(x, y);
                    for (Direction direction : (List<Direction>) path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;
                        polygon.addPoint(x, y);
                    }

                    Map<Point2i, Vertex> pointToVertex = new HashMap<>(vertices.size());

                    // Put the corresponding shape point in the map
                    for (Object vertice : vertices) {
                        Vertex vertex = (Vertex) vertice;
                        double minDist = Double.MAX_VALUE;
                        // A new point is made per vertex because thePoint becomes a map key, while
                        // polyPoint is reused as a cursor.
                        Point2i thePoint = new Point2i();
                        Point2i polyPoint = new Point2i();

                        Point2d pnt = new Point2d();

                        // Finds the polygon point closest to the vertex by squared distance. The
                        // strict comparison keeps the first of several equally close points.
                        for (int j = 0; j < polygon.npoints; j++) {
                            polyPoint.set(polygon.xpoints[j], polygon.ypoints[j]);
                            pnt.set(polyPoint.x, polyPoint.y);

                            double dist = vertex.getLocation().distanceSquared(pnt);
                            if (dist < minDist) {
                                thePoint.set(polyPoint);
                                minDist = dist;
                            }
                        }

                        // A squared distance under 4 means closer than 2 pixels. An offset of (1,
                        // 1) gives 2 and is kept, while an offset of (2, 0) gives 4 and is
                        // dropped.
                        if (minDist < 4) {
                            pointToVertex.put(thePoint, vertex);
                        }
                    }

                    LineSegment seg = new LineSegment();
                    // origSeg keeps hold of the first segment so it can be closed at the end,
                    // because the path origin need not lie on an anchored vertex.
                    LineSegment origSeg = seg;

                    // x and y still hold the last point of the polygon walk, and the second walk
                    // continues from there rather than resetting to the origin.
                    Vertex v = findVertexAtPoint(x, y, pointToVertex);
                    if (v != null) {
                        seg.setStartVertex(v);
                    }

                    // now rebuild the shape to snap to these generator points and create preliminary line segments
                    Direction lastDirection = null;
                    // directionChanges counts turns inside the current segment.
                    // origDirectionChanges keeps the count of the leading segment for the
                    // wrap-around join below.
                    int directionChanges = 0;
                    int origDirectionChanges = 0;
                    for (Direction direction : (List<Direction>) path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;

                        if (lastDirection != null && !lastDirection.equals(direction)) {
                            directionChanges++;
                        }
                        lastDirection = direction;

                        Vertex foundVertex = findVertexAtPoint(x, y, pointToVertex);
                        // Only a vertex other than the current start ends a segment, so repeated
                        // hits on the same vertex do not create empty segments.
                        if (foundVertex != null && !foundVertex.equals(seg.getStartVertex())) {
                            // End of line segment.
                            seg.setEndVertex(foundVertex);
                            seg.setStraight(isAtMostOneTurn(directionChanges));
                            // A segment without a start vertex is the leading piece before the
                            // first anchor. It is held back and joined with the trailing piece
                            // after the loop.
                            if (seg.getStartVertex() != null) {
                                registerSegment(seg, container, segmentDirections);
                            } else {
                                origDirectionChanges = directionChanges;
                            }
                            // Beginning of new
                            seg = new LineSegment();
                            seg.setStartVertex(foundVertex);
                            directionChanges = 0;
                        } else {
                            // Middle of line segment
                            seg.addPoint(x, y);
                        }
                    }

                    // Joins the trailing piece (from the last anchor to the path end) in front of
                    // the leading piece, and adds their turns. For example, 1 and 0 turns give a
                    // straight edge, but 1 and 1 give a curved one.
                    if (origSeg.getStartVertex() == null) {
                        origSeg.setStartVertex(seg.getStartVertex());
                        origSeg.insertPointsAtStart(seg.getPoints());
                        origSeg.setStraight(isAtMostOneTurn(directionChanges + origDirectionChanges));
                        registerSegment(origSeg, container, segmentDirections);
                    }

                    // Subdivision
                    List<Vertex> cellEdgeVertices = new ArrayList<Vertex>(vertices.size());
                    int segmentCount = segmentDirections.size();
                    List<SmoothedSegment> lines = new ArrayList<SmoothedSegment>(segmentCount) {
                        @Override
                        public boolean add(SmoothedSegment smoothedSegment) {
                            return super.add(smoothedSegment);
                        }
                    };
                    for (Map.Entry<LineSegment, SegmentDirection> segmentDirectionEntry : segmentDirections.entrySet()) {
                        LineSegment lineSegment = segmentDirectionEntry.getKey();
                        Vertex startVertex = lineSegment.getStartVertex();
                        Vertex endVertex = lineSegment.getEndVertex();
                        if (!cellEdgeVertices.contains(startVertex)) {
                            cellEdgeVertices.add(startVertex);
                        }
                        if (!cellEdgeVertices.contains(endVertex)) {
                            cellEdgeVertices.add(endVertex);
                        }

                        //Determine if there is already an existing SegmentedLine
                        boolean subSegment = false;
                        // Only a curved segment with both ends touching the parent spline is cut
                        // from the parent shape. Straight segments keep their own geometry.
                        if (startVertex != null && endVertex != null) {
                            subSegment = !lineSegment.isStraight() && startVertex.isTouchingParentSpline() && endVertex.isTouchingParentSpline();
                        }

                        // Reusing the parent's smoothed geometry makes this edge follow the
                        // parent's outline instead of the raster trace.
                        if (subSegment && shape instanceof SmoothVoronoiCellShape) {
                            //both vertices are associated to the same spline segment as one sub segment
                            SegmentLocation sl1 = null;
                            SegmentLocation sl2 = null;
                            SmoothVoronoiCellShape parentShape = (SmoothVoronoiCellShape) shape;
                            // When both ends are parent segment vertices, the parent segment
                            // between them is taken whole if it exists.
                            if (startVertex.isVertexOfParentSegment() && endVertex.isVertexOfParentSegment()) {
                                SmoothedSegment parentSegment = parentShape.getSegment(startVertex, endVertex);
                                if (parentSegment != null) {
                                    lines.add(parentSegment);
                                    continue;
                                }
                            } else if (startVertex.isVertexOfParentSegment()) {
                                //startVertex is a vertex of the parent segment, find the nearest segment location for the end vertex
                                sl2 = findNearestSegmentLocation(endVertex, parentShape);
                                // The end vertex's nearest parent location is used only if its
                                // segment also touches the start vertex, so that both locations
                                // lie on one segment.
                                if (sl2 != null) {
                                    SmoothedSegment ls = sl2.getLineSegment();
                                    if (getSegmentsAtVertex(startVertex, parentShape).contains(ls)) {
                                        sl1 = ls.getNearestSegmentLocation(startVertex);
                                    }
                                }
                            } else if (endVertex.isVertexOfParentSegment()) {
                                //endVertex is a vertex of the parent segment, find the nearest segment location for the start vertex
                                sl1 = findNearestSegmentLocation(startVertex, parentShape);
                                // Mirror of the case above, with start and end swapped.
                                if (sl1 != null) {
                                    SmoothedSegment ls = sl1.getLineSegment();
                                    if (getSegmentsAtVertex(endVertex, parentShape).contains(ls)) {
                                        sl2 = ls.getNearestSegmentLocation(endVertex);
                                    }
                                }
                            }

                            // Any end still without a location falls back to the nearest point
                            // over all parent segments.
                            if (sl1 == null) {
                                sl1 = findNearestSegmentLocation(startVertex, parentShape);
                            }
                            if (sl2 == null) {
                                sl2 = findNearestSegmentLocation(endVertex, parentShape);
                            }

                            // Identity comparison: both locations must lie on the very same parent
                            // segment. Otherwise, or when no sub-segment results, the edge falls
                            // through to its own geometry below.
                            if (sl1 != null && sl2 != null && sl1.getLineSegment() == sl2.getLineSegment()) {
                                SmoothedSegment subSegmentedLine = sl1.getLineSegment().getSubSegment(sl1, sl2);
                                if (subSegmentedLine == null) {
                                    SegmentLocation endLocation = sl2;
                                }
                                if (subSegmentedLine != null) {
                                    lines.add(subSegmentedLine);
                                    continue;
                                }
                            }
                        }

                        int lineSegmentSize = lineSegment.getPoints().size();
                        SegmentDirection segmentDirection = segmentDirections.get(lineSegment);
                        // A segment with no start vertex, one marked straight, or one with fewer
                        // than 5 points becomes linear. For example, 4 traced points give a
                        // LinearSegment even when the segment is curved.
                        if (lineSegment.getStartVertex() == null || lineSegment.isStraight() || lineSegmentSize < 5) {
                            lines.add(new LinearSegment(lineSegment, segmentDirection));
                        } else {
                            lines.add(new DoubleSpline(lineSegment, segmentDirection));
                        }
                    }

                    MutableTreeMapNode node = voronoiCell.getChild();
                    // The area comes from the raster polygon, not from the smoothed path, and the
                    // raw polygon is also kept on the cell.
                    GeneralPath generalShape = Smoother.createGeneralPath(lines);
                    node.setShape(new SmoothVoronoiCellShape(generalShape, VoronoiAlgorithm.calculatePolygonArea(polygon), cellEdgeVertices, lines));
                    voronoiCell.setPolygon(polygon);
                } else
                    voronoiCell.getChild().setShape(null);
            }
        }
    }

    /**
     * Collects the parent segments whose start or end vertex equals the given vertex.
     */
    private static List getSegmentsAtVertex(final Vertex vertex, SmoothVoronoiCellShape shape) {
        List list = new ArrayList();
        for (SmoothedSegment smoothedSegment : (List<SmoothedSegment>) shape.getSmoothedSegments()) {
            if (smoothedSegment.getStartVertex().equals(vertex) || smoothedSegment.getEndVertex().equals(vertex)) {
                list.add(smoothedSegment);
            }
        }
        return list;
    }

    /**
     * Returns null when there are no segments and the only candidate when there is one. Otherwise
     * it returns the location with the smallest squared distance; on ties, the earlier segment in
     * iteration order wins.
     */
    private static SegmentLocation findNearestSegmentLocation(final Vertex thePoint, SmoothVoronoiCellShape shape) {
        Collection<SmoothedSegment> smoothedSegments = shape.getSmoothedSegments();
        if (smoothedSegments.isEmpty())
            return null;

        Iterator<SmoothedSegment> iterator = smoothedSegments.iterator();
        SegmentLocation nearestSegmentLocationFirst = iterator.next().getNearestSegmentLocation(thePoint);
        if (smoothedSegments.size() < 2) {
            return nearestSegmentLocationFirst;
        }

        SegmentLocation nearestSegmentLocation = nearestSegmentLocationFirst;
        double minSquaredDistance = nearestSegmentLocationFirst.getMinSquaredDistance();
        for (; iterator.hasNext();) {
            SmoothedSegment smoothedSegment = iterator.next();

            SegmentLocation segmentLocation = smoothedSegment.getNearestSegmentLocation(thePoint);
            double squaredDistance = segmentLocation.getMinSquaredDistance();
            if (squaredDistance < minSquaredDistance) {
                minSquaredDistance = squaredDistance;
                nearestSegmentLocation = segmentLocation;
            }
        }

        return nearestSegmentLocation;
    }

    /**
     * Keys the map by whatever getReference returns for seg, paired with the direction from
     * addIfNotContained. Because the container is shared across cells, an edge it already holds
     * maps to that held instance.
     */
    private static void registerSegment(LineSegment seg, LineSegmentContainer segmentContainer, Map<LineSegment, SegmentDirection> segmentDirections) {
        SegmentDirection d = segmentContainer.addIfNotContained(seg);
        segmentDirections.put(segmentContainer.getReference(seg), d);
    }

    private static boolean isAtMostOneTurn(int directionChanges) {
        return directionChanges <= 1;
    }

    /**
     * Linear scan over the entries comparing coordinates, so each lookup costs one pass over the
     * anchored points. Returns null when no anchor sits at (x, y).
     */
    private static Vertex findVertexAtPoint(int x, int y, Map pointToVertex) {
        Set<Map.Entry> entries = pointToVertex.entrySet();
        for (Map.Entry entry : entries) {
            Point2i point = (Point2i) entry.getKey();
            if (point.x == x && point.y == y) {
                return (Vertex) entry.getValue();
            }
        }
        return null;
    }
}
