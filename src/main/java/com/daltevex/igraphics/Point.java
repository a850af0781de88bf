/*
 * Defines a read-only location of two double coordinates and one immutable implementation whose
 * final fields are set once by its constructor.
 */
package com.daltevex.igraphics;

/**
 * A location in double coordinates.
 */
public interface Point {

    double getX();

    double getY();

    /**
     * Within Point, the name Double means this class, not java.lang.Double.
     */
    class Double implements Point {

        private final double x;
        private final double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        @Override
        public String toString() {
            return "Point.Double{x=" + x + ", y=" + y + '}';
        }
    }
}
