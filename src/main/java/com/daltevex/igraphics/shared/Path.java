/*
 * Stores a path as two flat lists, segment types and their coordinates, and reads them back
 * through an iterator that walks both lists with a running offset. The geometry queries build on
 * that iterator: the bounds scan the raw coordinate pairs, while containment and intersection walk
 * the outline flattened with tolerance 0.25 as straight edges. intersects falls back on contains
 * when no edge meets the rectangle. The builder methods append in call order, so the coordinates
 * stay aligned with the types only while each type is followed by exactly its coordinate count.
 */
package com.daltevex.igraphics.shared;

import com.daltevex.igraphics.FlatteningPathIterator;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape made of move, line, curve and close segments, kept as plain lists so that it can travel
 * between server and browser: the segment types (PathIterator.SEG_*) and, in order, the x and y of
 * each segment's points. Insides follow the even-odd rule.
 */
public class Path implements Shape, Serializable {

    /**
     * One entry per segment, in order; each type owns coordinateCount(type) consecutive values of
     * coordinates.
     */
    private List<Integer> types = new ArrayList<Integer>();
    private List<Double> coordinates = new ArrayList<Double>();

    public Path() {
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public void moveTo(double x, double y) {
        add(PathIterator.SEG_MOVETO, x, y);
    }

    public void lineTo(double x, double y) {
        add(PathIterator.SEG_LINETO, x, y);
    }

    public void quadTo(double x1, double y1, double x2, double y2) {
        add(PathIterator.SEG_QUADTO, x1, y1, x2, y2);
    }

    public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        add(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3);
    }

    /**
     * Adds a type but no coordinates, which matches coordinateCount returning 0 for SEG_CLOSE and
     * keeps later offsets aligned.
     */
    public void closePath() {
        types.add(PathIterator.SEG_CLOSE);
    }

    private void add(int type, double... points) {
        types.add(type);
        for (double point : points) {
            coordinates.add(point);
        }
    }

    /**
     * Number of doubles a segment type takes in the coordinate list, two per point, so a cubic
     * with two control points and an end point takes 6; any other type takes none.
     */
    static int coordinateCount(int type) {
        switch (type) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
                return 2;
            case PathIterator.SEG_QUADTO:
                return 4;
            case PathIterator.SEG_CUBICTO:
                return 6;
            default:
                return 0;
        }
    }

    public PathIterator getPathIterator() {
        return new PathIterator() {
            private int index;
            // Index into coordinates of the current segment's first value. next adds the count of
            // the segment being left, so types MOVETO, LINETO, CLOSE, LINETO start at 0, 2, 4 and
            // 4.
            private int offset;

            public boolean isDone() {
                return index >= types.size();
            }

            public void next() {
                offset += coordinateCount(types.get(index));
                index++;
            }

            public int currentSegment(float[] coords) {
                final int type = types.get(index);
                // coords needs room for 6 values, the cubic case; values are narrowed to float.
                for (int i = 0; i < coordinateCount(type); i++) {
                    coords[i] = coordinates.get(offset + i).floatValue();
                }
                return type;
            }
        };
    }

    public PathIterator getPathIterator(double flatness) {
        return new FlatteningPathIterator(getPathIterator(), flatness);
    }

    /**
     * The box around all points, control points of curves included. An empty path gives an empty
     * rectangle at the origin.
     */
    public Rectangle2D getBounds2D() {
        if (coordinates.isEmpty()) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        // Steps over x, y pairs; the i + 1 guard drops a trailing unpaired value. Points (1, 5)
        // and (3, 2) give x 1, y 2, width 2, height 3.
        for (int i = 0; i + 1 < coordinates.size(); i += 2) {
            final double x = coordinates.get(i);
            final double y = coordinates.get(i + 1);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Even-odd test on the flattened outline; every subpath counts as closed.
     */
    public boolean contains(Point p) {
        final double px = p.getX();
        final double py = p.getY();
        final PathIterator iterator = getPathIterator(0.25);
        final float[] c = new float[6];
        boolean inside = false;
        // start is the current subpath's first point and last the previous point; both begin at
        // the origin, so the first MOVETO tests a zero-length edge, which crosses never counts.
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        while (!iterator.isDone()) {
            final int type = iterator.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                // A new subpath first closes the previous one by testing the edge back to its
                // start.
                inside ^= crosses(lastX, lastY, startX, startY, px, py);
                startX = lastX = c[0];
                startY = lastY = c[1];
            } else if (type == PathIterator.SEG_CLOSE) {
                inside ^= crosses(lastX, lastY, startX, startY, px, py);
                // Moving last to the start makes the edge tested at the next MOVETO or at the end
                // zero length, so an explicit close is not counted twice.
                lastX = startX;
                lastY = startY;
            } else {
                // Any other segment is taken as a straight edge to its first point.
                inside ^= crosses(lastX, lastY, c[0], c[1], px, py);
                lastX = c[0];
                lastY = c[1];
            }
            iterator.next();
        }
        // Closes the final subpath when it ended without SEG_CLOSE.
        inside ^= crosses(lastX, lastY, startX, startY, px, py);
        return inside;
    }

    /**
     * Whether the edge crosses the horizontal ray from (px, py) to the right.
     */
    private static boolean crosses(double x0, double y0, double x1, double y1, double px, double py) {
        // Half-open test: one end must be above py and the other not, so a vertex exactly on the
        // ray counts for only one of its two edges, and horizontal edges are skipped, which also
        // keeps y1 - y0 from being zero below.
        if ((y0 > py) == (y1 > py)) {
            return false;
        }
        // x where the edge meets the line y = py; for the edge (0, 0) to (4, 4) and the point (1,
        // 2) it is 2, and 1 < 2, so the edge counts.
        final double x = x0 + (py - y0) * (x1 - x0) / (y1 - y0);
        return px < x;
    }

    /**
     * True when the rectangle holds a point of the outline, an outline edge crosses it, or it lies
     * inside the shape.
     */
    public boolean intersects(Rectangle2D r) {
        // A rectangle of zero or negative size meets nothing.
        if (r.getWidth() <= 0 || r.getHeight() <= 0) {
            return false;
        }
        final PathIterator iterator = getPathIterator(0.25);
        final float[] c = new float[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        while (!iterator.isDone()) {
            final int type = iterator.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                startX = lastX = c[0];
                startY = lastY = c[1];
            } else {
                // A close segment carries no coordinates, so its edge ends at the subpath start.
                final double x = type == PathIterator.SEG_CLOSE ? startX : c[0];
                final double y = type == PathIterator.SEG_CLOSE ? startY : c[1];
                if (r.intersectsLine(lastX, lastY, x, y)) {
                    return true;
                }
                lastX = x;
                lastY = y;
            }
            iterator.next();
        }
        // No edge meets the rectangle, so it lies wholly inside or wholly outside the outline and
        // its centre decides.
        return contains(new Point.Double(r.getCenterX(), r.getCenterY()));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw lists, so paths drawing the same outline through different segments are
        // unequal; hashCode uses the same two lists to stay consistent.
        return o instanceof Path && types.equals(((Path) o).types) && coordinates.equals(((Path) o).coordinates);
    }

    @Override
    public int hashCode() {
        return 31 * types.hashCode() + coordinates.hashCode();
    }
}
