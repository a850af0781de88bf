/*
 * Implements the geometry of an axis-aligned rectangle (containment, overlap, union, intersection
 * and line clipping) using only the x, y, width and height getters a subclass provides. contains
 * and intersects treat the right and bottom edges as outside, while outcode counts points on those
 * edges as inside. intersectsLine is built on outcode.
 */
package com.daltevex.igraphics;

public abstract class AbstractRectangle2D implements Rectangle2D {

    public boolean contains(Point p) {
        double x = p.getX();
        double y = p.getY();
        double x0 = getX();
        double y0 = getY();
        // Half-open: for (0, 0, 10, 10), the point (0, 0) is inside but (10, 5) is not.
        return (x >= x0 &&
                y >= y0 &&
                x < x0 + getWidth() &&
                y < y0 + getHeight());
    }

    public boolean intersects(Rectangle2D r) {
        double rx = r.getX();
        double ry = r.getY();
        double rw = r.getWidth();
        double rh = r.getHeight();
        // An argument with no area never intersects.
        if (rw <= 0 || rh <= 0) {
            return false;
        }
        double tx = getX();
        double ty = getY();
        return (rx + rw > tx &&
                ry + rh > ty &&
                rx < tx + getWidth() &&
                ry < ty + getHeight());
    }

    public double getCenterX() {
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    public double getMinX() {
        return getX();
    }

    public double getMinY() {
        return getY();
    }

    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    public PathIterator getPathIterator() {
        return new Rectangle2D.RectIterator(this);
    }

    public PathIterator getPathIterator(double flatness) {
        return new Rectangle2D.RectIterator(this);
    }

    /**
     * For (0, 0, 10, 10) and (5, 5, 10, 10) this gives (5, 5, 5, 5); disjoint rectangles produce a
     * negative width or height.
     */
    public Rectangle2D createIntersection(Rectangle2D r) {
        double x0 = Math.max(getMinX(), r.getMinX());
        double y0 = Math.max(getMinY(), r.getMinY());
        double x1 = Math.min(getMaxX(), r.getMaxX());
        double y1 = Math.min(getMaxY(), r.getMaxY());
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * The same pair gives (0, 0, 15, 15), the smallest box enclosing both.
     */
    public Rectangle2D createUnion(Rectangle2D r) {
        double x0 = Math.min(getMinX(), r.getMinX());
        double y0 = Math.min(getMinY(), r.getMinY());
        double x1 = Math.max(getMaxX(), r.getMaxX());
        double y1 = Math.max(getMaxY(), r.getMaxY());
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }

    public Rectangle2D getBounds2D() {
        return this;
    }

    // Cohen-Sutherland style clipping; outcode bits: 1 = left, 2 = top, 4 = right, 8 = bottom
    public boolean intersectsLine(double x1, double y1, double x2, double y2) {
        int out1, out2;
        // An end point inside the rectangle means the segment touches it.
        if ((out2 = outcode(x2, y2)) == 0) {
            return true;
        }
        while ((out1 = outcode(x1, y1)) != 0) {
            // If both ends lie beyond the same edge, the segment cannot cross the rectangle.
            if ((out1 & out2) != 0) {
                return false;
            }
            // Slides the first point along the segment onto the left or right edge it lies beyond,
            // or otherwise onto the top or bottom edge, then recomputes its outcode on the next
            // pass.
            if ((out1 & (1 | 4)) != 0) {
                double x = getX();
                if ((out1 & 4) != 0) {
                    x += getWidth();
                }
                y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
                x1 = x;
            } else {
                double y = getY();
                if ((out1 & 8) != 0) {
                    y += getHeight();
                }
                x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
                y1 = y;
            }
        }
        return true;
    }

    public int outcode(double pX, double pY) {
        int out = 0;
        // A zero or negative width or height sets both side bits for every point, so every point
        // shares bits with every other and intersectsLine always returns false.
        if (getWidth() <= 0) {
            out |= 1 | 4;
        } else if (pX < getX()) {
            out |= 1;
        } else if (pX > getX() + getWidth()) {
            out |= 4;
        }
        if (getHeight() <= 0) {
            out |= 2 | 8;
        } else if (pY < getY()) {
            out |= 2;
        } else if (pY > getY() + getHeight()) {
            out |= 8;
        }
        return out;
    }
}
