package com.daltevex.igraphics;

/**
 * An axis-aligned rectangle in double coordinates.
 */
public interface Rectangle2D extends Shape {

    double getX();

    double getY();

    double getWidth();

    double getHeight();

    double getCenterX();

    double getCenterY();

    double getMinX();

    double getMinY();

    double getMaxX();

    double getMaxY();

    Rectangle2D createIntersection(Rectangle2D r);

    Rectangle2D createUnion(Rectangle2D r);

    /**
     * Whether the segment from (x1, y1) to (x2, y2) meets this rectangle.
     */
    boolean intersectsLine(double x1, double y1, double x2, double y2);

    /**
     * Where a point lies relative to this rectangle: bit 1 left, 2 above, 4 right, 8 below.
     */
    int outcode(double x, double y);

    static Rectangle2D create(double x, double y, double width, double height) {
        return new Rectangle2D.Double(x, y, width, height);
    }

    class Double extends AbstractRectangle2D {

        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public Double(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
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

        @Override
        public String toString() {
            return "Rectangle2D.Double{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
        }
    }

    /**
     * Walks a rectangle clockwise from its top left corner: a move, three lines and a close. An
     * empty rectangle (zero or negative width or height) has no segments.
     */
    class RectIterator implements PathIterator {

        private final double x;
        private final double y;
        private final double width;
        private final double height;
        private int index;

        public RectIterator(Rectangle2D r) {
            x = r.getX();
            y = r.getY();
            width = r.getWidth();
            height = r.getHeight();
            if (width <= 0 || height <= 0) {
                index = 5;
            }
        }

        public boolean isDone() {
            return index > 4;
        }

        public void next() {
            index++;
        }

        public int currentSegment(float[] coords) {
            if (isDone()) {
                throw new java.util.NoSuchElementException("rect iterator out of bounds");
            }
            if (index == 4) {
                return SEG_CLOSE;
            }
            coords[0] = (float) (index == 1 || index == 2 ? x + width : x);
            coords[1] = (float) (index == 2 || index == 3 ? y + height : y);
            return index == 0 ? SEG_MOVETO : SEG_LINETO;
        }
    }
}
