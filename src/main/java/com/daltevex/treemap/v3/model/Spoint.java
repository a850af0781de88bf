package com.daltevex.treemap.v3.model;

/**
 * A point of the plane used by the convex hull and minimum enclosing circle computations. Points
 * form a list sorted by x, then y (next/prev), on which the hull is linked (chnext/chprev).
 */
public class Spoint {

    public final double x;
    public final double y;

    /**
     * Neighbours in the sorted list.
     */
    public Spoint next;
    public Spoint prev;

    /**
     * Neighbours on the convex hull.
     */
    public Spoint chnext;
    public Spoint chprev;

    public Spoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    private int compareTo(Spoint other) {
        if (x != other.x) {
            return x < other.x ? -1 : 1;
        }
        if (y != other.y) {
            return y < other.y ? -1 : 1;
        }
        return 0;
    }

    /**
     * Inserts a point into the sorted list this point belongs to.
     *
     * @return false if the list already holds a point at the same place
     */
    public boolean Insert(Spoint point) {
        Spoint current = this;
        while (current.prev != null) {
            current = current.prev;
        }
        Spoint before = null;
        while (current != null) {
            int comparison = current.compareTo(point);
            if (comparison == 0) {
                return false;
            }
            if (comparison > 0) {
                break;
            }
            before = current;
            current = current.next;
        }
        point.prev = before;
        point.next = current;
        if (before != null) {
            before.next = point;
        }
        if (current != null) {
            current.prev = point;
        }
        return true;
    }

    public Spoint add(Spoint other) {
        return new Spoint(x + other.x, y + other.y);
    }

    public Spoint subtract(Spoint other) {
        return new Spoint(x - other.x, y - other.y);
    }

    public Spoint scale(double factor) {
        return new Spoint(x * factor, y * factor);
    }

    /**
     * The vector turned a quarter to the left.
     */
    public Spoint normalLeft() {
        return new Spoint(-y, x);
    }

    public double distance(Spoint other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    /**
     * The angle at b between the directions to a and to c, in degrees (0 to 180).
     */
    public static double angleBetweenPoints(Spoint a, Spoint b, Spoint c) {
        final double ax = a.x - b.x;
        final double ay = a.y - b.y;
        final double cx = c.x - b.x;
        final double cy = c.y - b.y;
        final double lengths = Math.hypot(ax, ay) * Math.hypot(cx, cy);
        if (lengths == 0) {
            return 0;
        }
        final double cos = Math.max(-1, Math.min(1, (ax * cx + ay * cy) / lengths));
        return Math.toDegrees(Math.acos(cos));
    }

    /**
     * The intersection of the line through p1 in direction d1 with the line through p2 in
     * direction d2; null for parallel lines.
     */
    public static Spoint infiniteLineIntersection(Spoint p1, Spoint d1, Spoint p2, Spoint d2) {
        final double denominator = d1.x * d2.y - d1.y * d2.x;
        if (denominator == 0) {
            return null;
        }
        final double t = ((p2.x - p1.x) * d2.y - (p2.y - p1.y) * d2.x) / denominator;
        return new Spoint(p1.x + t * d1.x, p1.y + t * d1.y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
