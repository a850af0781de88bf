/*
 * Models an axis-aligned ellipse by its bounding box, with one immutable double-precision
 * implementation. contains and intersects scale the box so the ellipse becomes a circle of radius
 * 0.5 at the origin and compare squared distances with 0.25. An ellipse with no width or height
 * contains and meets nothing. Path iteration goes through EllipsePathIterator, which is wrapped in
 * a FlatteningPathIterator when a flatness is given.
 */
package com.daltevex.igraphics;

public interface Ellipse2D extends Shape {

    double getX();

    double getY();

    double getWidth();

    double getHeight();

    double getMinX();

    double getMinY();

    double getMaxX();

    double getMaxY();

    double getCenterX();

    double getCenterY();

    class Double implements Ellipse2D {

        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public Double(double pX, double pY, double pWidth, double pHeight) {
            x = pX;
            y = pY;
            width = pWidth;
            height = pHeight;
        }

        /**
         * Builds a new rectangle on each call.
         */
        public Rectangle2D getBounds2D() {
            return new Rectangle2D.Double(x, y, width, height);
        }

        /**
         * Example: the rectangle (0, 0, 10, 10) against the ellipse (5, 5, 100, 100) scales to the
         * square from -0.55 to -0.45 on both axes. Its nearest point (-0.45, -0.45) has squared
         * distance 0.405, not under 0.25, so the shapes do not meet even though their boxes
         * overlap.
         */
        public boolean intersects(Rectangle2D r) {
            double x = r.getX();
            double y = r.getY();
            double w = r.getWidth();
            double h = r.getHeight();
            if (w <= 0.0 || h <= 0.0) {
                return false;
            }
            double ellw = getWidth();
            if (ellw <= 0.0) {
                return false;
            }
            // Normalize the rectangular coordinates compared to the ellipse
            // having a center at 0,0 and a radius of 0.5.
            double ellx = (x - getX()) / ellw - 0.5;
            double ellr = ellx + w / ellw;
            double ellh = getHeight();
            if (ellh <= 0.0) {
                return false;
            }
            double elly = (y - getY()) / ellh - 0.5;
            double ellb = elly + h / ellh;
            // Find the point of the rectangle closest to the center of the
            // ellipse. If that point is inside the ellipse, the rectangle
            // intersects the ellipse.
            //
            // Otherwise, declare that the rectangle does not intersect
            // the ellipse.
            double nearx, neary;
            // Clamps the center (0, 0) into the rectangle's span on each axis to find the
            // rectangle's point closest to the center.
            if (ellx > 0.0) {
                nearx = ellx;
            } else if (ellr < 0.0) {
                nearx = ellr;
            } else {
                nearx = 0.0;
            }
            if (elly > 0.0) {
                neary = elly;
            } else if (ellb < 0.0) {
                neary = ellb;
            } else {
                neary = 0.0;
            }
            // Strict comparison, so a rectangle that only touches the ellipse does not count.
            return (nearx * nearx + neary * neary < 0.25);
        }

        /**
         * For the ellipse (0, 0, 100, 50), the center (50, 25) scales to (0, 0) and lies inside,
         * while the corner (0, 0) scales to (-0.5, -0.5) with squared distance 0.5 and lies
         * outside. Points on the outline count as outside.
         */
        public boolean contains(Point p) {
            double x = p.getX();
            double y = p.getY();
            double ellw = getWidth();
            if (ellw <= 0.0) {
                return false;
            }
            double normx = (x - getX()) / ellw - 0.5;
            double ellh = getHeight();
            if (ellh <= 0.0) {
                return false;
            }
            double normy = (y - getY()) / ellh - 0.5;
            return (normx * normx + normy * normy) < 0.25;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getCenterX() {
            return getX() + getWidth() / 2.0d;
        }

        public double getCenterY() {
            return getY() + getHeight() / 2.0d;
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
            return new EllipsePathIterator(this);
        }

        public PathIterator getPathIterator(double flatness) {
            return new FlatteningPathIterator(getPathIterator(), flatness);
        }

        @Override
        public String toString() {
            return "Ellipse2D.Double{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
