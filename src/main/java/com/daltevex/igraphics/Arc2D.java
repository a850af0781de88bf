/*
 * Models an elliptical arc as the full ellipse's bounding box, a start angle and an angular extent
 * in degrees, plus a closure type, and gives one double-precision implementation. Points on the
 * arc are found by negating the angle before taking cosine and sine, so a positive angle turns
 * toward smaller y. containsAngle, built on normalizeAngle, decides which directions the arc
 * covers and feeds getBounds2D, contains and intersects. Those tests scale the box to a circle of
 * radius 0.5 at the origin. Path iteration goes through ArcPathIterator, which is wrapped in a
 * FlatteningPathIterator when a flatness is given.
 */
package com.daltevex.igraphics;

/**
 * An arc
 */
public interface Arc2D extends Shape {

    /**
     * Closure types held in arcType; getBounds2D and contains treat PIE separately and handle OPEN
     * and CHORD alike.
     */
    int OPEN = 0;

    int CHORD = 1;

    int PIE = 2;

    int getArcType();

    double getX();

    double getY();

    double getWidth();

    double getHeight();

    double getCenterX();

    double getCenterY();

    double getAngleStart();

    double getAngleExtent();

    Point getStartPoint();

    Point getEndPoint();

    class Double implements Arc2D {

        /**
         * Bounding box of the whole ellipse and angles in degrees, set only by the constructors; a
         * negative extent sweeps the other way.
         */
        private double x, y, width, height, angleStart, angleExtent;
        private int arcType;

        /**
         * Center (50, 50) and radius 10 give the box (40, 40, 20, 20).
         */
        public static Arc2D.Double getArcByCenter(double pX, double pY, double pRadius, double pAngleStart, double pAngleExtent, int pArcType) {
            return new Arc2D.Double(pX - pRadius, pY - pRadius, pRadius * 2, pRadius * 2, pAngleStart, pAngleExtent, pArcType);
        }

        public Double(Rectangle2D pRectangle2D, double pAngleStart, double pAngleExtent, int pArcType) {
            x = pRectangle2D.getX();
            y = pRectangle2D.getY();
            width = pRectangle2D.getWidth();
            height = pRectangle2D.getHeight();
            angleStart = pAngleStart;
            angleExtent = pAngleExtent;
            arcType = pArcType;
        }

        public Double(double pX, double pY, double pWidth, double pHeight, double pAngleStart, double pAngleExtent, int pArcType) {
            x = pX;
            y = pY;
            width = pWidth;
            height = pHeight;
            angleStart = pAngleStart;
            angleExtent = pAngleExtent;
            arcType = pArcType;
        }

        /**
         * Maps any angle into (-180, 180]. Within one turn of that range it shifts by 360, so 270
         * gives -90 and -180 gives 180; farther out it takes a remainder, so 600 gives -120.
         */
        static double normalizeAngle(double a) {
            if (a > 180.0) {
                if (a <= (180.0 + 360.0)) {
                    a = a - 360.0;
                } else {
                    // Inside this nested class, Double names Arc2D.Double, so this calls the
                    // IEEEremainder defined below.
                    a = Double.IEEEremainder(a, 360.0);
                    // IEEEremainder can return -180 here for some input values...
                    if (a == -180.0){
                        a = 180.0;
                    }
                }
            } else if (a <= -180.0) {
                if (a > (-180.0 - 360.0)) {
                    a = a + 360.0;
                } else {
                    a = Double.IEEEremainder(a, 360.0);
                    // IEEEremainder can return -180 here for some input values...
                    if (a == -180.0) {
                        a = 180.0;
                    }
                }
            }
            return a;
        }

        /**
         * Takes the remainder against the nearest multiple of pY. For example, 600 and 360 leave
         * 240, which is more than half of 360, so the result is 240 - 360 = -120; -600 gives 120.
         */
        public static double IEEEremainder(double pX, double pY) {
            double regularMod = Math.abs(pX % pY);
            if (java.lang.Double.isNaN(regularMod) || regularMod == pY || regularMod <= Math.abs(pY) / 2)
                return Math.signum(pX) * regularMod;
            return Math.signum(pX) * (regularMod - pY);
        }

        /**
         * For an OPEN arc from 0 to 90 degrees in the box (0, 0, 100, 100), the candidates are the
         * start (1, 0) and the end (0, -1) on the unit circle, since 90 itself lies just outside
         * the half-open sweep. The result is (50, 0, 50, 50), the upper-right quarter of the box.
         */
        public Rectangle2D getBounds2D() {
            if (isEmpty()) {
                return new Rectangle2D.Double(getX(), getY(),
                        getWidth(), getHeight());
            }
            double x1, y1, x2, y2;
            if (getArcType() == PIE) {
                // A pie wedge includes the center, so the origin seeds the extremes.
                x1 = y1 = x2 = y2 = 0.0;
            } else {
                // Other types start with inverted extremes so that the first candidate sets them.
                x1 = y1 = 1.0;
                x2 = y2 = -1.0;
            }
            double angle = 0.0;
            // Candidate extremes are the axis points 90, 180, 270 and 360 that fall inside the
            // arc, plus the start and end points. The end angle is the start plus the extent,
            // since the start point (i == 4) set angle to the start.
            for (int i = 0; i < 6; i++) {
                if (i < 4) {
                    // 0-3 are the four quadrant points
                    angle += 90.0;
                    if (!containsAngle(angle)) {
                        continue;
                    }
                } else if (i == 4) {
                    // 4 is start angle
                    angle = getAngleStart();
                } else {
                    // 5 is end angle
                    angle += getAngleExtent();
                }
                // Negating the angle matches the direction used by getStartPoint and getEndPoint.
                double rads = Math.toRadians(-angle);
                double xe = Math.cos(rads);
                double ye = Math.sin(rads);
                x1 = Math.min(x1, xe);
                y1 = Math.min(y1, ye);
                x2 = Math.max(x2, xe);
                y2 = Math.max(y2, ye);
            }
            double w = getWidth();
            double h = getHeight();
            // Turns the unit-circle extremes into a width and height, then scales from [-1, 1] to
            // the box: -1 maps to the left or top edge and 1 to the right or bottom edge.
            x2 -= x1;
            y2 -= y1;
            double bx = getX() + (x1 * 0.5 + 0.5) * w;
            double by = getY() + (y1 * 0.5 + 0.5) * h;
            double bw = x2 * 0.5 * w;
            double bh = y2 * 0.5 * h;
            return new Rectangle2D.Double(bx, by, bw, bh);
        }

        public boolean isEmpty() {
            return (width <= 0.0 || height <= 0.0);
        }

        /**
         * Scales the box to a circle of radius 0.5 at the origin, rejects points outside it, then
         * checks the point's direction against the sweep. A sweep of 360 or more accepts every
         * point in the ellipse.
         */
        public boolean contains(Point p) {
            double x = p.getX();
            double y = p.getY();
            double x1 = getX();
            double y1 = getY();
            double w = getWidth();
            if (w <= 0.0) {
                return false;
            }
            double normx = (x - x1) / w - 0.5;
            double h = getHeight();
            if (h <= 0.0) {
                return false;
            }
            double normy = (y - y1) / h - 0.5;
            // Points on the outline count as outside.
            if (normx * normx + normy * normy >= 0.25) {
                return false;
            }
            double angExt = Math.abs(getAngleExtent());
            if (angExt >= 360.0) {
                return true;
            }
            // atan2 measures with y downward, so its result is negated to match the arc's angle
            // convention.
            boolean inarc = containsAngle(-Math.toDegrees(Math.atan2(normy, normx)));
            if (getArcType() == PIE) {
                return inarc;
            }
            // CHORD and OPEN behave similarly...
            if (inarc) {
                // A point in the sweep is inside whenever the arc spans at least half a turn, and
                // a point outside a sweep of at most half a turn is outside; the remaining cases
                // depend on the chord.
                if (angExt >= 180.0) {
                    return true;
                }
            } else {
                if (angExt <= 180.0) {
                    return false;
                }
            }
            // For CHORD and OPEN, test on which side of the chord between
            // the end points the point lies
            double angle = -Math.toRadians(getAngleStart());
            double x1a = Math.cos(angle);
            double y1a = Math.sin(angle);
            angle += -Math.toRadians(getAngleExtent());
            double x2a = Math.cos(angle);
            double y2a = Math.sin(angle);
            boolean inplane;
            // The point is doubled to reach the unit circle the end points lie on. The product is
            // non-negative when relativeCCW gives the point and the center the same sign, or zero
            // for either.
            inplane = (Line2D.relativeCCW(x1a, y1a, x2a, y2a, 2.0 * normx, 2.0 * normy) *
                    Line2D.relativeCCW(x1a, y1a, x2a, y2a, 0.0, 0.0) >= 0);
            // In a sweep under 180 degrees the point must lie beyond the chord, away from the
            // center; outside a sweep over 180 degrees it must lie on the center's side.
            return inarc ? !inplane : inplane;
        }

        /**
         * Rejects empty shapes, a zero sweep and rectangles that miss the arc's bounding box. It
         * then tries cheap acceptances along the flat sides of the wedge, tests the rectangle
         * against the radii or the chord, and finally tests the rectangle's four corners with
         * contains.
         */
        public boolean intersects(Rectangle2D r) {
            double x = r.getX();
            double y = r.getY();
            double w = r.getWidth();
            double h = r.getHeight();
            double aw = getWidth();
            double ah = getHeight();
            if (w <= 0.0 || h <= 0.0 || aw <= 0.0 || ah <= 0.0) {
                return false;
            }
            double angExt = getAngleExtent();
            // An arc with zero sweep covers nothing.
            if (angExt == 0.0) {
                return false;
            }
            double ax = getX();
            double ay = getY();
            double axw = ax + aw;
            double ayh = ay + ah;
            double xw = x + w;
            double yh = y + h;
            if (x >= axw || y >= ayh || xw <= ax || yh <= ay) {
                return false;
            }
            double cx = getCenterX();
            double cy = getCenterY();
            // Otherwise, the rectangle overlaps the arc's bounding box...
            Point startPoint = getStartPoint();
            Point endPoint = getEndPoint();
            double sx = startPoint.getX();
            double sy = startPoint.getY();
            double ex = endPoint.getX();
            double ey = endPoint.getY();
            // Trivial accecptance tests for the flat sides of the
            // pie wedge before we do the endcap tests...
            if (cy >= y && cy <= yh) {
                // These four tests accept when the rectangle spans the center's row or column, the
                // arc covers the matching axis direction, and the start, end and center points and
                // the box edge lie so that the rectangle meets that side. Direction 0 is
                // rightward, 180 leftward, 90 toward the top and 270 toward the bottom.
                if (sx < xw && ex < xw && cx < xw && axw > x &&
                        containsAngle(0)) {
                    return true;
                }
                if (sx > x && ex > x && cx > x && ax < xw &&
                        containsAngle(180)) {
                    return true;
                }
            }
            if (cx >= x && cx <= xw) {
                if (sy > y && ey > y && cy > y && ay < yh &&
                        containsAngle(90)) {
                    return true;
                }
                if (sy < yh && ey < yh && cy < yh && ayh > y &&
                        containsAngle(270)) {
                    return true;
                }
            }
            // Otherwise, we have to do some very expensive tests
            // to figure out if the rectangle and one of the endcaps
            // actually intersect...
            Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
            // Pie wedges and sweeps over half a turn test the two radii to the end points; other
            // arcs test the chord between those points.
            if (this.getArcType() == Arc2D.PIE || (Math.abs(angExt) > 180.0)) {
                if (rect.intersectsLine(cx, cy, sx, sy) ||
                        rect.intersectsLine(cx, cy, ex, ey)) {
                    return true;
                }
            } else {
                if (rect.intersectsLine(sx, sy, ex, ey)) {
                    return true;
                }
            }
            // Still haven't figured it out, worst case scenario is to
            // test the four corners of the rectangle against the pie
            // shape itself...
            if (contains(new Point.Double(x, y))) {
                return true;
            }
            if (contains(new Point.Double(x + w, y))) {
                return true;
            }
            if (contains(new Point.Double(x, y + h))) {
                return true;
            }
            if (contains(new Point.Double(x + w, y + h))) {
                return true;
            }
            return false;
        }

        public int getArcType() {
            return arcType;
        }

        /**
         * With start 30 and extent 90 the arc covers [30, 120): angle 100 gives 70, which is
         * inside, while 10 gives -20 + 360 = 340, which is outside. A negative extent mirrors both
         * angles, so start 30 and extent -90 cover (-60, 30] and include 0.
         */
        public boolean containsAngle(double pAngle) {
            double angExt = getAngleExtent();
            boolean backwards = (angExt < 0.0);
            if (backwards) {
                angExt = -angExt;
            }
            if (angExt >= 360.0) {
                return true;
            }
            pAngle = Arc2D.Double.normalizeAngle(pAngle);
            double angStart = Arc2D.Double.normalizeAngle(getAngleStart());
            if (backwards) {
                pAngle = -pAngle;
                angStart = -angStart;
            }
            double angle = pAngle - angStart;
            if (angle < 0.0) {
                angle += 360.0;
            }
            // Half-open: the end angle itself is excluded.
            return (angle >= 0.0 && angle < angExt);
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

        public double getAngleStart() {
            return angleStart;
        }

        public double getAngleExtent() {
            return angleExtent;
        }

        /**
         * Start angle 90 in the box (0, 0, 100, 100) gives (50, 0), the top middle.
         */
        public Point getStartPoint() {
            double angle = -getAngleStart();
            double x1 = getX() + (Math.cos(Math.toRadians(angle)) * 0.5 + 0.5) * getWidth();
            double y1 = getY() + (Math.sin(Math.toRadians(angle)) * 0.5 + 0.5) * getHeight();
            return new Point.Double(x1, y1);
        }

        public Point getEndPoint() {
            // The end direction is the start plus the extent, negated like the start.
            double angle = -getAngleStart() - getAngleExtent();
            double x1 = getX() + (Math.cos(Math.toRadians(angle)) * 0.5 + 0.5) * getWidth();
            double y1 = getY() + (Math.sin(Math.toRadians(angle)) * 0.5 + 0.5) * getHeight();
            return new Point.Double(x1, y1);
        }

        public PathIterator getPathIterator() {
            return new ArcPathIterator(this);
        }

        public PathIterator getPathIterator(double flatness) {
            return new FlatteningPathIterator(getPathIterator(), flatness);
        }
    }
}
