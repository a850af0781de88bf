package com.daltevex.crossplatform;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Edge;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;
import com.daltevex.igraphics.line.BresenhamLineDrawer;
import com.daltevex.igraphics.line.LineDrawer;

/**
 * Layer that accumulates, for each pixel, the colors drawn on it and the number of times it was drawn,
 * so that the colors can be averaged.
 */
public class AbstractAveragingLayer {

    /**
     * Per-pixel draw count, indexed y * width + x, the same index as rgb; the average of a channel
     * is its sum divided by this count.
     */
    protected int[] overlay;
    protected float[][] rgb;

    private static final LineDrawer LINE_DRAWER = new BresenhamLineDrawer();

    // image width
    protected int width;

    // image height
    protected int height;

    // clipping rectangle
    protected int cx1;
    protected int cy1;
    protected int cx2;
    protected int cy2;

    protected final IGraphics g = new AveragingGraphics();

    public AbstractAveragingLayer() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private class AveragingGraphics extends AbstractIGraphics {

        private CPColor color;

        final AveragingVisitor visitor = new AveragingVisitor();

        private final class AveragingVisitor implements LineDrawer.LineVisitor {

            /**
             * Pixels outside the layer, or drawn while no color is set, are ignored.
             */
            public void process(int x, int y) {
                if (x >= 0 && y >= 0 && x < width && y < height) {
                    if (color != null) {
                        final int i = y * width + x;
                        final float[] rgb1 = rgb[i];
                        // Locks only this pixel's array, so concurrent drawers can update
                        // different pixels while the count and the sums stay consistent.
                        synchronized (rgb1) {
                            overlay[i]++;

                            // Components are scaled to 0..1, so each draw adds at most 1 per
                            // channel and sum / count stays at most 1. Example: red 255 drawn
                            // twice gives sum 2, count 2, average 1.
                            final float red = ((float)color.getRed()) / 255f;
                            final float green = ((float)color.getGreen()) / 255f;
                            final float blue = ((float)color.getBlue()) / 255f;

                            rgb1[0] += red;
                            rgb1[1] += green;
                            rgb1[2] += blue;

                            final float v = rgb1[0] / overlay[i];
                            assert v <= 1.0f : v + ", " + overlay[i] + ", " + rgb1[0];
                        }
                    }
                }
            }
        }

        /**
         * Relies on the per-pixel locking in process.
         */
        @Override
        public boolean isThreadSafe() {
            return true;
        }

        /**
         * Width is ignored; lines are traced by the Bresenham drawer.
         */
        public void setLineWidth(float width) {
        }

        public void setColor(CPColor color) {
            this.color = color;
        }

        public void drawLine(int x0, int y0, int x1, int y1) {
            LINE_DRAWER.drawLine(x0, y0, x1, y1, AbstractAveragingLayer.this.getWidth(),
                    AbstractAveragingLayer.this.getHeight(), visitor, true);
        }

        /**
         * Coordinates are truncated toward zero: 2.7 becomes 2, -0.5 becomes 0.
         */
        public void drawLine(double x0, double y0, double x1, double y1) {
            drawLine((int)x0, (int)y0, (int)x1, (int)y1);
        }

        private void plot(int x, int y) {
            visitor.process(x, y);
        }

        // plots the vertical span from startY to endY at column x, clipped vertically
        private void plotSpan(int startY, int x, int endY) {
            // Clips vertically to cy1..cy2 inclusive and skips spans wholly outside; x is limited
            // by the caller's column range.
            if ((startY <= cy2) && (endY >= cy1)) {
                if (startY < cy1) {
                    startY = cy1;
                }
                if (endY > cy2) {
                    endY = cy2;
                }

                for (int y = startY; y <= endY; y++) {
                    plot(x, y);
                }
            }
        }

        @Override
        public void draw(Shape shape) {
            if (shape != null) {
                PathIterator pathIterator = shape.getPathIterator();
                float[] coords = new float[6];
                int x0 = 0;
                int y0 = 0;
                // True only for the first segment after a move; later segments of the same subpath
                // pass false.
                boolean ditchLine = true;

                while (!pathIterator.isDone()) {
                    int pathIteratorSegment = pathIterator.currentSegment(coords);
                    // Only moves, lines and closes are expected. Close draws no edge back to
                    // the start, and any other type throws.
                    switch (pathIteratorSegment) {
                        case PathIterator.SEG_MOVETO:
                            x0 = (int)coords[0];
                            y0 = (int)coords[1];
                            ditchLine = true;
                            break;
                        case PathIterator.SEG_LINETO:
                            int x1 = (int)coords[0];
                            int y1 = (int)coords[1];
                            LINE_DRAWER.drawLine(x0, y0, x1, y1, AbstractAveragingLayer.this.getWidth(),
                                    AbstractAveragingLayer.this.getHeight(), visitor, ditchLine);
                            ditchLine = false;
                            x0 = x1;
                            y0 = y1;
                            break;
                        case PathIterator.SEG_CLOSE:
                            break;
                        default:
                            throw new Error("Segmented type unsupported");
                    }

                    pathIterator.next();
                }
            }
        }

        /**
         * Assumption: the Shape is a polygon.
         */
        @Override
        public void fill(final Shape shape) {
            final Rectangle2D boundingBox = shape.getBounds2D();
            int minx = (int)boundingBox.getX();
            int miny = (int)boundingBox.getY();
            int maxx = (int)(boundingBox.getX() + boundingBox.getWidth() - 1);
            int maxy = (int)(boundingBox.getY() + boundingBox.getHeight() - 1);

            // Clip bounds are inclusive; shapes whose bounding box misses the clip rectangle are
            // skipped entirely.
            if (minx <= cx2 && miny <= cy2 && maxx >= cx1 && maxy >= cy1) {
                final PathIterator p = shape.getPathIterator(0.33333);

                // Each pass collects and fills one subpath, so pixels covered by two subpaths are
                // counted twice.
                while (!p.isDone()) {
                    // These are the x and y arrays containing the points of the current path section.
                    int[] xArray = new int[100];
                    int[] yArray = new int[100];

                    // Record the coordinates of the move point
                    int mx = 0;
                    int my = 0;

                    // The points are added to the array incrementally
                    int ptCount = 0;

                    // The points array for the segments
                    float[] pointArray = new float[6];

                    // The move flag signals the beginning of a path
                    boolean moveFlag = true;

                    // Read the elements of the path section, assuming curves were
                    // converted into line segments.  Collect the co-ordinates of
                    // the points into the x,y array representation
                    while (!p.isDone()) {
                        final int pathType = p.currentSegment(pointArray);

                        switch (pathType) {
                            case PathIterator.SEG_MOVETO:
                                if (moveFlag == false) {
                                    // complete the previous section back to its move point
                                    xArray[ptCount] = mx;
                                    yArray[ptCount] = my;
                                    ptCount++;
                                }

                                // record the move point
                                xArray[ptCount] = mx = (int)pointArray[0];
                                yArray[ptCount] = my = (int)pointArray[1];
                                moveFlag = false;
                                ptCount++;
                                break;
                            case PathIterator.SEG_LINETO:
                                // add the point and reset the move flag
                                xArray[ptCount] = (int)pointArray[0];
                                yArray[ptCount] = (int)pointArray[1];
                                moveFlag = false;
                                ptCount++;
                                break;
                            case PathIterator.SEG_CLOSE:
                                // go back to the move point and end the section
                                xArray[ptCount] = mx;
                                yArray[ptCount] = my;
                                ptCount++;
                                moveFlag = true;
                                break;
                            default:
                                System.err.println("Unsupported type " + pathType);
                                break;
                        }

                        // Doubling after each segment keeps ptCount below the length, so the
                        // closing point added after the loop still fits.
                        if (ptCount >= xArray.length) {
                            final int[] temp = xArray;
                            xArray = new int[temp.length * 2];
                            System.arraycopy(temp, 0, xArray, 0, temp.length);

                            final int[] temp2 = yArray;
                            yArray = new int[temp2.length * 2];
                            System.arraycopy(temp2, 0, yArray, 0, temp2.length);
                        }

                        // After a close, the section ends; the iterator is advanced past the close
                        // so the next pass starts at the next subpath.
                        if (moveFlag == false) {
                            p.next();
                        } else {
                            if (!p.isDone()) {
                                p.next();
                            }
                            break;
                        }
                    }

                    // Finish the path section (this may happen in the case of
                    // a Path ending without being explicitly closed)
                    if (moveFlag == false) {
                        xArray[ptCount] = mx;
                        yArray[ptCount] = my;
                        ptCount++;
                    }

                    // Buckets are indexed by column x, up to cx2, so the array must reach the
                    // clip's right edge. They are rebuilt for every subpath.
                    final int polySize = Math.max(height, width);
                    final Edge[] edges = new Edge[polySize];
                    for (int i = 0; i < polySize; i++) {
                        edges[i] = new Edge();
                    }

                    // Fewer than three points enclose no area. The columns swept are the bounding
                    // box narrowed to cx1..cx2.
                    if (ptCount > 2) {
                        scanFill(edges, xArray, yArray,
                                ptCount,
                                (int)Math.max(boundingBox.getX(), cx1),
                                (int)Math.min(boundingBox.getX() + boundingBox.getWidth() - 1, cx2));
                    }
                }
            }
        }

        /**
         * A scan-line polygon fill with the axes swapped: it sweeps columns x, and each edge
         * tracks its y intersect and its change in y per column.
         */
        void scanFill(Edge[] edges, int[] xArray, int[] yArray, int ptCount, int xMin, int xMax) {
            final Edge aet = new Edge();
            // set up buckets of edges
            buildEdges(edges, xArray, yArray, ptCount);
            // Re-sorting after advancing is needed because edges that cross swap order.
            for (int x = xMin; x <= xMax; x++) {
                // move edges added last scanline from the bucket into active edge table
                moveBucket(edges, x, aet);

                // extract pairs of edges from active edge table and fill the spans
                fillSpans(x, aet);

                // advance the active edges and remove spent edges in active edge table
                advanceEdges(x, aet);

                // resort edges in active edge table
                sortEdges(aet);

                // make sure the bucket for this scanline is empty
                edges[x].next = null;
            }
        }

        /**
         * insertSorted - Modified insert sort to insert edge 'e' into
         * the list pointed by 'list' in ascending intersect order.
         */
        void insertSorted(Edge list, Edge e) {
            // The list head is a sentinel whose intersect is ignored. Equal intersects go after
            // existing ones.
            Edge p = list;
            // Pick up current position in list
            Edge q = p.next;

            // Until the end of the list
            while (q != null) {
                // is the new edge less than the current position?
                if (e.intersect < q.intersect) {
                    // Yes, so insertion point has been found.
                    // break out from the while loop
                    q = null;
                } else {
                    // No, so move insertion point onward
                    p = q;
                    q = q.next;
                }
            }

            // Insert the edge before the insertion point
            e.next = p.next;
            p.next = e;
        }

        /**
         * buildEdges - Creates a table of edges from the polygon vertex array
         * ptCount - number of points
         * xArray - x coordinates
         * yArray - y coordinates
         * edges - array of edges from which buckets are constructed
         */
        void buildEdges(Edge edges[], int xArray[], int yArray[], int ptCount) {
            // prev starts at the last point whose x differs from its predecessor, so the first
            // iteration builds the wrap-around edge from the end back to point 0.
            int dupdx = xArray[ptCount - 2];
            int prev;

            // find the last edge which is not vertical
            for (prev = ptCount - 1; prev >= 1; prev--) {
                dupdx = xArray[prev - 1];
                if (dupdx != xArray[prev]) {
                    break;
                }
            }

            // Vertical edges lie in one column and are skipped; the spans between the other edges
            // cover them.
            for (int i = 0; i < ptCount; i++) {
                // skip vertical edges
                if (xArray[prev] != xArray[i]) {
                    // addEdge always gets the lower-x end first. The other argument is the x
                    // beyond the higher end, used to shorten the edge.
                    final Edge e = new Edge();
                    if (xArray[prev] < xArray[i]) {
                        addEdge(edges, prev, i, nextX(i, xArray, yArray, ptCount), e, xArray, yArray);
                    } else {
                        addEdge(edges, i, prev, dupdx, e, xArray, yArray);
                    }
                    // dupdx remembers the x of the previous non-vertical vertex, which is the x
                    // beyond the higher end of a leftward edge.
                    dupdx = xArray[prev];
                }
                prev = i;
            }
        }

        /**
         * Returns the x coordinate of the next point, after the given index, whose x coordinate differs.
         */
        int nextX(int index, int[] x, int[] y, int size) {
            int j = 0;

            // Indices wrap to 0, treating the points as a closed ring. Callers pass an index whose
            // x differs from some other point, so the search ends.
            if (index + 1 >= size) {
                j = 0;
            } else {
                j = index + 1;
            }

            while (x[index] == x[j]) {
                if (j + 1 >= size) {
                    j = 0;
                } else {
                    j++;
                }
            }

            return x[j];
        }

        void addEdge(Edge edges[], int i, int j, int dupdx, Edge e, int xArray[], int yArray[]) {
            int top;

            // Slope in y per column. Example: (0,0) to (10,5) gives 0.5; with cx1 4 the starting
            // intersect becomes 2.
            e.dPerScan = (float)(yArray[j] - yArray[i]) / (float)(xArray[j] - xArray[i]);
            e.intersect = (float)yArray[i];
            if (xArray[i] < cx1) {
                e.intersect += e.dPerScan * (cx1 - xArray[i]);
            }

            // If the polygon keeps going right past this vertex, the edge stops one column early,
            // so the vertex column meets only one edge and span pairing stays even. At a turn both
            // edges keep the column.
            if (xArray[j] < dupdx) {
                top = xArray[j] - 1;
            } else {
                top = xArray[j];
            }

            e.upper = top;
            // Edges wholly left or right of the clip columns are dropped. Others start in the
            // bucket of their first visible column.
            if ((xArray[i] <= cx2) && (e.upper >= cx1)) {
                insertSorted(edges[Math.max(cx1, xArray[i])], e);
            }
        }

        /**
         * insertSorted overwrites p.next, which is why the next bucket entry is saved before each
         * insert.
         */
        void moveBucket(Edge[] edges, int i, Edge aet) {
            Edge p;

            // point to the current bucket
            p = edges[i].next;

            // move every edge of this bucket
            while (p != null) {
                // save next edge
                Edge q = p.next;
                // insert p in order into aet
                insertSorted(aet, p);
                // advance to the next edge in this bucket
                p = q;
            }
        }

        /**
         * Active edges are taken in pairs, first with second, third with fourth, each pair
         * bounding one vertical span.
         */
        void fillSpans(int x, Edge aet) {
            Edge p;
            p = aet.next;
            // fill the spans
            while (p != null) {
                final Edge q = p.next;
                // The lower y is rounded to nearest and the upper truncated: intersects 2.4 and
                // 7.8 fill rows 2 to 7.
                plotSpan((int)(p.intersect + 0.5f), x, (int)q.intersect);
                p = q.next;
            }
        }

        void advanceEdges(int x, Edge aet) {
            Edge p = aet;
            Edge q = aet.next;

            // advance the edges in aet
            while (q != null) {
                // remove any edges which end on the following scanline
                if (x >= q.upper) {
                    // The edge has reached its last column; p stays put, so removeNext unlinks q.
                    q = q.next;
                    removeNext(p);
                } else {
                    // Moves the intersect to the next column.
                    q.intersect += q.dPerScan;
                    p = q;
                    q = q.next;
                }
            }
        }

        void removeNext(Edge e) {
            e.next = e.next.next;
        }

        /**
         * Rebuilds the list by reinsertion, since advancing may have changed the order.
         */
        void sortEdges(Edge list) {
            Edge p;

            p = list.next;
            list.next = null;

            while (p != null) {
                Edge q = p.next;
                insertSorted(list, p);
                p = q;
            }
        }

        @Override
        public void drawPoint(Point point) {
            if (point != null) {
                visitor.process((int)point.getX(), (int)point.getY());
            }
        }

        /*
  Fills the ellipse inscribed in the given bounding box.

  The ellipse algorithm relies on the following invariant
  relationship which is maintained throughout, where a is
  one half the bounding box width and b is one half the
  bounding box height:

  b*b*x*x + a*a*y*y <= a*a*b*b

  (x,y) are relative to the center of the ellipse
         */
        @Override
        public void fillCircle(Rectangle2D boundingBox)
        {
            // Boxes two pixels or less across are filled as plain rectangles.
            if (boundingBox.getWidth() <= 2 || boundingBox.getHeight() <= 2) {
                fillRectange(boundingBox);
            } else {
                int a, b;			/* one half bounding box size */
                int x, y;                       /* values relative to ellipse center */
                long a2, b2;			/* squares of a and b */
                long d;			/* invariant relationship */
                long da, db;		/* invariant deltas */
                long a1, b1;			/* boundary bounding box values */
                Rectangle top, bottom;

                // Half sizes are truncated: width 7 gives a = 3.
                a = (int)(boundingBox.getWidth()/2.0);
                b = (int)(boundingBox.getHeight()/2.0);

                x = 0;
                y = b;

                /* set up the invariants */
                a2 = a*a;
                b2 = b*b;
                // The 2L forces this product into long arithmetic.
                d = a2 + b2 - (2L*b*a2);
                da = b2*(3+x+x);
                db = a2*(3-y-y);
                a1 = 3*a2/4 + 1;
                b1 = 3*b2/4 + 1;

                // The first rows start at the center column, 1 pixel wide for odd widths, 0 for
                // even. Example: width 7, a 3, a single middle pixel at x + 3.
                top = new Rectangle((int)boundingBox.getX()+a, (int)boundingBox.getY(), (int)boundingBox.getWidth()&0x1, 1);
                bottom = new Rectangle((int)boundingBox.getX()+a, (int)(boundingBox.getY()+boundingBox.getHeight())-1, (int)boundingBox.getWidth()&0x1, 1);

                // Rows grow outward symmetrically; top and bottom mirror each other about the
                // center.
                while (y > 0) {
                    if ((d+(a2*y)) < a1) {	/* on top side */
                        x++;
                        d += da;
                        da += b2*2;
                        top.x -= 1;
                        top.width += 2;
                        bottom.x -= 1;
                        bottom.width += 2;
                    } else if ((d-(x*b2)) >= b1) {	/* on left side */
                        y--;
                        d+=db;
                        db+=a2*2;
                        top.height +=1;
                        bottom.height +=1;
                        bottom.y -= 1;
                    } else {  /* on diagonal */
                        x++;
                        y--;
                        d+=da+db;
                        da+=b2*2;
                        db+=a2*2;

                        /* only draw if rectangle is nonempty */
                        if (top.width > 0 && top.height > 0) {
                            // Bands are filled only while top and bottom do not touch, so no pixel
                            // is counted twice in the averages.
                            if (top.y + top.height < bottom.y) {
                                fillRectange(top);
                                fillRectange(bottom);
                            }
                            top.y += top.height;
                            top.height = 1;
                            bottom.y -= 1;
                            bottom.height = 1;
                        } else {
                            top.height += 1;
                            bottom.height += 1;
                            bottom.y -= 1;
                        }

                        top.x -= 1;
                        top.width += 2;
                        bottom.x -= 1;
                        bottom.width += 2;
                    }
                }

		/* plot rest of boundingBox */

                /* top and bottom rectangles overlap or are connected
		   using several rectangles */
                if (top.y < bottom.y) {
                    // The remaining middle band between top and bottom is filled once at full
                    // width.
                    top.x = (int)boundingBox.getX();
                    top.width = (int)boundingBox.getWidth();
                    top.height = bottom.y + bottom.height - top.y;
                    fillRectange(top);
                } else if (x <= a) {
                    top.x = (int)boundingBox.getX();
                    top.width = (int)boundingBox.getWidth();
                    top.height = top.y + top.height - bottom.y;
                    top.y = bottom.y;
                    fillRectange(top);
                }
            }
        }

        void fillRow(int startX, int y, int endX) {
            for (int ii = startX; ii <= endX; ii++) {
                visitor.process(ii, y);
            }
        }

        @Override
        public void fillRectange(final Rectangle2D rectangle) {
            int startX = (int)rectangle.getX();
            // The right edge is inclusive: x 2 with width 3 covers columns 2 to 4. A fractional
            // height such as 2.5 yields 3 rows.
            int endX = (int)(rectangle.getX() + rectangle.getWidth()) - 1;

            // Only the layer bounds in process limit this fill; the clip rectangle is not applied.
            for (int j = 0; j < rectangle.getHeight(); j++) {
                fillRow(startX, (int)(rectangle.getY() + j), endX);
            }
        }

        /**
         * Only shape-based and direct drawing is supported; transforms and path building throw.
         */
        public void translate(int dx, int dy) {
            throw new UnsupportedOperationException();
        }

        public void rotate(double theta) {
            throw new UnsupportedOperationException();
        }

        public void beginPath() {
            throw new UnsupportedOperationException();
        }

        public void moveTo(double x, double y) {
            throw new UnsupportedOperationException();
        }

        public void lineTo(double x, double y) {
            throw new UnsupportedOperationException();
        }

        public void closePath() {
            throw new UnsupportedOperationException();
        }

        public void stroke() {
            throw new UnsupportedOperationException();
        }

        public void fill() {
            throw new UnsupportedOperationException();
        }
    }
}
