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

import java.util.Arrays;

/**
 * Convenience class for a layer that represents densities
 */
public class AbstractDensityLayer {

	/**
	 * Hit count per pixel, indexed row-major as y * width + x. Must hold at least width * height
	 * entries.
	 */
	protected int[] overlay;

    /**
     * Shared by all instances. Per-layer state lives only in the visitors and fields.
     */
    private static final LineDrawer lineDrawer = new BresenhamLineDrawer();

    /**
     * The bounded visitor drops pixels outside 0..width-1 and 0..height-1. The unbounded one skips
     * that test and is used only when both endpoints lie inside the inclusive clip cx1..cx2,
     * cy1..cy2, which therefore must lie within the overlay.
     */
    private final LineDrawer.LineVisitor boundedVisitor = new BoundedVisitor();
    private final LineDrawer.LineVisitor unboundedVisitor = new UnboundedVisitor();

	protected int width;
	protected int height;
	protected int cx1;
	protected int cy1;
	protected int cx2;
	protected int cy2;

	/**
	 * This class mimics the drawing of an IDrawing and stores the pixels in an
	 * overlay that represents the drawings
	 */
	protected final IGraphics g = new AbstractIGraphics() {

		// Each call counts hits in the overlay instead of painting. Color and line width are
		// ignored, so every stroke or fill adds exactly one per pixel.
		@Override
		public boolean isThreadSafe() {
			return true;
		}

        @Override
        public void setLineWidth(float w) {
            // ignore
        }

        @Override
        public void setColor(CPColor c) {
            // ignore
        }

        @Override
        public void draw(Shape s) {
            if (s == null) {
                return;
            }

            final PathIterator pathIterator = s.getPathIterator();

            // Room for six values because path iterators may report cubic segments. Only move,
            // line and close are accepted; any curve throws an Error.
            float[] coords = new float[6];

            int startX = 0;
            int startY = 0;
            boolean start = true;
            while (!pathIterator.isDone()) {
                final int segmentedType = pathIterator.currentSegment(coords);
                switch (segmentedType) {
                    // start is true only for the first segment after a move-to. Later segments of
                    // the same subpath pass false.
                    case PathIterator.SEG_MOVETO: {
                        startX = (int) coords[0];
                        startY = (int) coords[1];
                        start = true;
                        break;
                    }
                    case PathIterator.SEG_LINETO: {
                        final int endX = (int) coords[0];
                        final int endY = (int) coords[1];
                        // Takes the unchecked fast path only when the whole segment lies inside
                        // the clip.
                        if (startX >= cx1 && startX <= cx2 && startY >= cy1 && startY <= cy2
                                && endX >= cx1 && endX <= cx2 && endY >= cy1 && endY <= cy2) {
                            lineDrawer.drawLine(startX, startY, endX, endY, width, height, unboundedVisitor, start);
                        } else {
                            lineDrawer.drawLine(startX, startY, endX, endY, width, height, boundedVisitor, start);
                        }
                        start = false;
                        startX = endX;
                        startY = endY;
                        break;
                    }
                    case PathIterator.SEG_CLOSE: // nothing to draw
                        break;
                    default:
                        throw new Error("Segmented type " + segmentedType + "unsupported");
                }

                pathIterator.next();
            }
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            if (x1 >= cx1 && x1 <= cx2 && y1 >= cy1 && y1 <= cy2 &&
                    x2 >= cx1 && x2 <= cx2 && y2 >= cy1 && y2 <= cy2) {
                lineDrawer.drawLine(x1, y1, x2, y2, getWidth(), getHeight(), unboundedVisitor, true);
            } else {
                lineDrawer.drawLine(x1, y1, x2, y2, getWidth(), getHeight(), boundedVisitor, true);
            }
        }

        public void drawLine(double x1, double y1, double x2, double y2) {
            // Casting truncates toward zero, e.g. -0.7 becomes 0.
            drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        }

        // No bounds check; callers clip first.
        private void incrementPixel(int x,int y) {
			int index = y * width + x;
			overlay[index]++;
		}

		/**
		 * Fill the Y span, clipped to the clip region.
		 */
		private void incrementSpan(int y1, int x, int y2) {
			// Despite the names, this is a vertical run at column x. y1..y2 is clamped to
			// cy1..cy2, and x must already be inside the clip.
			if ((y1 > cy2) || (y2 < cy1)) {
				return;
			}
			if (y1 < cy1) {
				y1 = cy1;
			}
			if (y2 > cy2) {
				y2 = cy2;
			}

			// use loop to fill in pixels
			for (int y = y1; y <= y2; y++) {
				incrementPixel(x, y);
			}
		}

        // Scan line polygon fill
		@Override
		public void fill(Shape s) {
			// x2 and y2 are inclusive, e.g. x 10 with width 5 gives x2 14.
			final Rectangle2D bounds = s.getBounds2D();
			final int x1 = (int) bounds.getX();
			final int y1 = (int) bounds.getY();
			final int x2 = (int) (x1 + bounds.getWidth() - 1);
			final int y2 = (int) (y1 + bounds.getHeight() - 1);

			// Shapes wholly outside the clip are skipped before any path work.
			if (x1 > cx2 || y1 > cy2 || x2 < cx1 || y2 < cy1) {
				return;
			}

			// A flatness of 0.33333 reduces curves to line segments, the only kind this scan
			// converter accepts.
			final PathIterator pathIterator = s.getPathIterator(0.33333);
			// Each outer pass collects and scans one subpath. The inner loop stops after a close
			// segment.
			while (!pathIterator.isDone()) {
				final int MAX_POINTS = 100;
				int[] xPoints = new int[MAX_POINTS];
				int[] yPoints = new int[MAX_POINTS];
				int nPoints = 0;
				int lastX = 0;
				int lastY = 0;
				float[] coords = new float[6];
				// Starts true so the first move-to does not append a closing point.
				boolean closed = true;
				while (!pathIterator.isDone()) {
					final int segmentedType = pathIterator.currentSegment(coords);
					switch (segmentedType) {
					case PathIterator.SEG_MOVETO:
						// A move-to while a subpath is still open first appends the previous start
						// point into the same point list.
						if (!closed) {
							xPoints[nPoints] = lastX;
							yPoints[nPoints] = lastY;
							nPoints++;
							if (nPoints >= xPoints.length) {
								xPoints = Arrays.copyOf(xPoints, xPoints.length * 2);
								yPoints = Arrays.copyOf(yPoints, yPoints.length * 2);
							}
						}
						lastX = (int) coords[0];
						lastY = (int) coords[1];
						xPoints[nPoints] = lastX;
						yPoints[nPoints] = lastY;
						nPoints++;
						closed = false;
						break;
					case PathIterator.SEG_LINETO:
						xPoints[nPoints] = (int) coords[0];
						yPoints[nPoints] = (int) coords[1];
						nPoints++;
						closed = false;
						break;
					case PathIterator.SEG_CLOSE:
						// Close repeats the subpath's start point.
						xPoints[nPoints] = lastX;
						yPoints[nPoints] = lastY;
						nPoints++;
						closed = true;
						break;
					default:
						System.err.println("Unsupported type " + segmentedType);
						break;
					}
					// Capacity doubles once full, e.g. 100 to 200, so the next write always fits.
					if (nPoints >= xPoints.length) {
						int oldLen = xPoints.length;
						int[] newPoints = new int[oldLen * 2];
						System.arraycopy(xPoints, 0, newPoints, 0, oldLen);
						xPoints = newPoints;
						newPoints = new int[oldLen * 2];
						System.arraycopy(yPoints, 0, newPoints, 0, oldLen);
						yPoints = newPoints;
					}
					// Steps past the close segment so the next outer pass starts at the following
					// subpath.
					if (closed) {
						if (!pathIterator.isDone()) {
							pathIterator.next();
						}
						break;
					}
					pathIterator.next();
				}
				if (!closed) {
					xPoints[nPoints] = lastX;
					yPoints[nPoints] = lastY;
					nPoints++;
				}
				// The scan is transposed: buckets are indexed by x column, so cx2 must be below
				// max(height, width).
				final int maxTableSize = Math.max(height, width);
				Edge[] table = new Edge[maxTableSize];
				for (int i = 0; i < maxTableSize; i++) {
					table[i] = new Edge();
				}
				// Fewer than three points enclose no area.
				if (nPoints > 2) {
					scanPolygon(table, xPoints, yPoints, nPoints, Math.max(
							(int) bounds.getX(), cx1), Math.min(
							(int) (bounds.getX() + bounds.getWidth() - 1), cx2));
				}
			}
		}

        void scanPolygon(Edge[] table, int[] xPoints, int[] yPoints,
                         int nPoints, int xmin, int xmax) {

            Edge active = new Edge(); // leading edge of active linked list
            buildEdges(table, xPoints, yPoints, nPoints);
            // The loop variable is an x column; each edge's intersect is its y at that column.
            for (int y = xmin; y <= xmax; y++) {
                addBucketEdges(table, y, active);
                fillSpans(y, active);
                advanceEdges(y, active);
                // Re-sorting is needed because edges may cross after advancing, which changes
                // their y order.
                sortEdges(active);
                // next scan line
                table[y].next = null;
            }
        }

        /**
         * this is a very specialized sorting routine. It takes the current list
         * of Edge's on the .next link and a new Edge to insert and inserts it
         * into the current list, from lowest to highest, based on the current
         * value of a cursor.
         */
        void insertSorted(Edge list, Edge insertMe) {
            // head of linked list.
            Edge pE = list;
            // list is a dummy head. The strict < puts a new edge after existing edges with an
            // equal intersect.
            Edge pI = pE.next;

            while (pI != null) {
                // if insert me is less than pI we have to insert
                if (insertMe.intersect < pI.intersect) {
                    pI = null;
                } else {
                    pE = pI;
                    pI = pI.next;
                }
            }

            // swap the pointers to insert
            insertMe.next = pE.next;
            pE.next = insertMe;
        }

        void buildEdges(Edge[] table, int[] xpoints, int[] ypoints, int nPts) {
            int i, j;         // indices

            // find lowest vertex
            int prev = xpoints[nPts - 2];
            // Walks back past trailing vertices that share the last x, so prev holds the nearest
            // different x. Needs nPts >= 2.
            i = nPts - 1;

            while (i >= 1) {
                prev = xpoints[i - 1];
                if (prev != xpoints[i]) {
                    break;
                }
                i--;
            }

            j = i;

            Edge newEdge;

            for (int k = 0; k < nPts; k++) {
                i = k;

                // Edges with equal x span no column and are skipped; this also keeps the slope
                // divisor nonzero.
                if (xpoints[j] != xpoints[i]) {
                    newEdge = new Edge();
                    if (xpoints[j] < xpoints[i]) {
                        // j is lower vertex so
                        // nextX is one past upper
                        addEdge(table, j, i, findNextX(k, xpoints, ypoints, nPts),
                                newEdge, xpoints, ypoints);
                    } else {
                        // i is lower vertex so
                        // nextX is one past upper
                        addEdge(table, i, j, prev, newEdge, xpoints, ypoints);
                    }
                    prev = xpoints[j];
                }
                j = i;
            }
        }

        int findNextX(int offset, int[] xpoints, int[] ypoints, int nPts) {
            int nextOffset;

            // Always terminates here because the caller's vertex j has a different x from vertex
            // offset.
            nextOffset = (offset + 1 >= nPts) ? 0 : offset + 1;

            // skip vertices with the same x, wrapping around
            while (xpoints[offset] == xpoints[nextOffset]) {
                if (nextOffset + 1 >= nPts) {
                    nextOffset = 0;
                } else {
                    nextOffset++;
                }
            }
            return xpoints[nextOffset];
        }

        void addEdge(Edge[] table, int xVert1, int xVert2, int nextX,
                     Edge newEdge, int[] xpoints, int[] ypoints) {

            // Change in y per column, e.g. (0,0) to (4,2) gives 0.5.
            newEdge.dPerScan = (float) (ypoints[xVert2] - ypoints[xVert1])
                    / (float) (xpoints[xVert2] - xpoints[xVert1]);
            newEdge.intersect = ypoints[xVert1];

            if (xpoints[xVert1] < cx1) {
                // Edges starting left of the clip are advanced to column cx1, e.g. start x 2, cx1
                // 5, slope 0.5 adds 1.5.
                newEdge.intersect += newEdge.dPerScan * (cx1 - xpoints[xVert1]);
            }

            // roll x back one so newEdge is not drawn beyond max boundary
            if (xpoints[xVert2] < nextX) {
                // If the outline keeps going right past this vertex, the next edge covers its
                // column, so this edge stops one short to avoid counting it twice. At a turning
                // point the column is kept.
                newEdge.upper = xpoints[xVert2] - 1;
            } else {
                newEdge.upper = xpoints[xVert2];
            }

            // if new edge would actually be in the clip region
            if (xpoints[xVert1] <= cx2 && newEdge.upper >= cx1) {
                // Bucketed at its first visible column.
                insertSorted(table[Math.max(cx1, xpoints[xVert1])], newEdge);
            }
        }

        void addBucketEdges(Edge[] table, int y, Edge activeL) {
            // transfer edges from i to active list.
            // this alg. does not really insert them in sorted order.
            // rather it sorts them as they are inserted.

            Edge pE = table[y].next;
            Edge pSave;

            while (pE != null) {
                // Saved first, because insertSorted overwrites next.
                pSave = pE.next;
                insertSorted(activeL, pE);
                pE = pSave;
            }
        }

        void fillSpans(int y, Edge activeL) {
            Edge pE;
            Edge pNext;

            // active edges are consumed in pairs
            for (pE = activeL.next; pE != null; pE = pNext.next) {
                pNext = pE.next;
                // The upper edge rounds and the lower edge truncates, e.g. 2.5 to 7.9 counts rows
                // 3 through 7.
                int first = (int) (pE.intersect + 0.5F);
                int second = (int) pNext.intersect;
                incrementSpan(first, y, second);
            }
        }

        void advanceEdges(int y, Edge activeL) {
            Edge pPrev = activeL;
            Edge pE = activeL.next;

            while (pE != null) {
                // An edge leaves the active list after its last column; survivors step by their
                // slope.
                if (y >= pE.upper) {
                    pE = pE.next;
                    removeNext(pPrev);
                } else {
                    pE.intersect += pE.dPerScan;
                    pPrev = pE;
                    pE = pE.next;
                }
            }
        }

        void removeNext(Edge e) {
            e.next = e.next.next;
        }

        void sortEdges(Edge activeL) {
            Edge pSort = activeL.next;
            activeL.next = null;
            Edge pSave;

            while (pSort != null) {
                // save next in case sort gets modified
                pSave = pSort.next;
                // find the insertion point
                insertSorted(activeL, pSort);
                // restart
                pSort = pSave;
            }
        }

        @Override
		public void drawPoint(Point p) {
			if (p != null) {
				// TODO respect clipping here
				boundedVisitor.process((int) p.getX(), (int) p.getY());
			}
		}

		@Override
		public void fillCircle(Rectangle2D rectangle) {
			// Two pixels or less in either direction is filled as a plain rectangle.
			if (rectangle.getWidth() <= 2 || rectangle.getHeight() <= 2) {
				// Too small to render at this resolution
				fillRectange(rectangle);
				return;
			}

			// Half-axes, e.g. width 7 gives xm 3.
			final int xm = (int) (rectangle.getWidth() / 2);
			final int ym = (int) (rectangle.getHeight() / 2);

			int x = 0;
			int y = ym;
			long a2 = xm * xm;
			long b2 = ym * ym;

			// Step thresholds at three quarters of each squared half-axis, plus one, e.g. xm 4
			// gives a2 16 and xBound 13.
			long xBound = 3 * a2 / 4 + 1;
			long yBound = 3 * b2 / 4 + 1;

			// error of 1.step for x and y
			long err = b2 + a2 - 2 * a2 * ym;
			long errX = b2 * (3 + x + x);
			long errY = a2 * (3 - y - y);
			// doubled values used to update the error increments
			final long b2Twice = b2 + b2;
			final long a2Twice = a2 + a2;

			// The upper semi-ellipse and the lower semi-ellipse accumulate in
			// these rectangles
			final Rectangle upperSemiEllipse = new Rectangle((int) rectangle.getX() + xm,
					(int) rectangle.getY(), (int) rectangle.getWidth() & 1, 1);
			// Starts one pixel wide for odd widths and empty for even ones, so the center column
			// is counted only when it exists.
			final Rectangle lowerSemiEllipse = new Rectangle((int) rectangle.getX() + xm,
					(int) (rectangle.getY() + rectangle.getHeight()) - 1,
					(int) rectangle.getWidth() & 1, 1);

			// The ellipse is merged with two rectangles on top and bottom
			while (y > 0) {
				if (err + a2 * y < xBound) {
					// step in x only
					++x;
					err += errX;
					errX += b2Twice;
					upperSemiEllipse.x--;
					upperSemiEllipse.width += 2;
					lowerSemiEllipse.x--;
					lowerSemiEllipse.width += 2;
				} else if (err - b2 * x >= yBound) {
					// step in y only
					--y;
					err += errY;
					errY += a2Twice;
					upperSemiEllipse.height++;
					lowerSemiEllipse.height++;
					lowerSemiEllipse.y--;
				} else {
					// x & y move simultaneously
					++x;
					--y;
					err += errX + errY;
					errX += b2Twice;
					errY += a2Twice;
					// Rows are flushed only when both coordinates step. The two rectangles are
					// filled separately only while a gap separates them; otherwise they merge
					// after the loop.
					if (upperSemiEllipse.width > 0 && upperSemiEllipse.height > 0) {
						// Fill non-empty rectangles only
						if (upperSemiEllipse.y + upperSemiEllipse.height < lowerSemiEllipse.y) {
							// Fill rectangles separately when filling them
							// together would also render the area between the two
							// rectangles.
							fillRectange(upperSemiEllipse);
							fillRectange(lowerSemiEllipse);
						}
						upperSemiEllipse.y += upperSemiEllipse.height;
						upperSemiEllipse.height = 1;
						lowerSemiEllipse.y--;
						lowerSemiEllipse.height = 1;
					} else {
						// Wait for next iteration
						upperSemiEllipse.height++;
						lowerSemiEllipse.y--;
						lowerSemiEllipse.height++;
					}
					upperSemiEllipse.x--;
					upperSemiEllipse.width += 2;
					lowerSemiEllipse.x--;
					lowerSemiEllipse.width += 2;
				}
			}

			// Fills the remaining middle band at full width in one pass, with no gap between the
			// top and bottom halves.
			if (upperSemiEllipse.y < lowerSemiEllipse.y) {
				// Merge rectangles
				upperSemiEllipse.x = (int) rectangle.getX();
				upperSemiEllipse.width = (int) rectangle.getWidth();
				upperSemiEllipse.height = (lowerSemiEllipse.y + lowerSemiEllipse.height)
						- upperSemiEllipse.y;
				fillRectange(upperSemiEllipse);
			} else if (x <= xm) {
				// Merge rectangles
				upperSemiEllipse.x = (int) rectangle.getX();
				upperSemiEllipse.width = (int) rectangle.getWidth();
				upperSemiEllipse.height = (upperSemiEllipse.y + upperSemiEllipse.height)
						- lowerSemiEllipse.y;
				upperSemiEllipse.y = lowerSemiEllipse.y;
				fillRectange(upperSemiEllipse);
			}
		}

		/**
		 * Draws a number of pixels in the same row of pixels.
		 *
		 * @param x1 Left pixel of the run.
		 * @param y The row of pixels.
		 * @param x2 Right pixel of the run.
		 */
		void fillRun(int x1, int y, int x2) {

			// Rows outside cy1..cy2 are dropped. The x range is not clamped to the clip; when
			// either end is outside it, pixels are checked only against the overlay size.
			if (y < cy1 ||y > cy2) return;

			if(x1 < cx1 || x1 > cx2 || x2 < cx1 || x2 > cx2) {
				for (int x = x1; x <= x2; x++) {
					boundedVisitor.process(x, y);
				}
			} else {
				for (int x = x1; x <= x2; x++) {
					unboundedVisitor.process(x, y);
				}
			}
		}

		@Override
		public void fillRectange(Rectangle2D rectangle) {
			// Inclusive right edge, e.g. x 3 with width 4 gives x2 6.
			int x2 = (int) (rectangle.getX() + rectangle.getWidth()) - 1;
			for (int y =0; y < rectangle.getHeight(); y++) {
				fillRun((int) rectangle.getX(), (int) (rectangle.getY() + y), x2);
			}
		}

		@Override
		public void fillRectange(int x, int y, int w, int h) {
			int x2 = x + w - 1;
            for (int i =0; i < h; i++) {
				fillRun(x, y+i, x2);
			}
		}

		// Below methods are not supported when mimicking as IGraphics
		@Override
		public void translate(int x, int y) {
			// Transforms and path building have no meaning for hit counting and throw instead.
			throw new UnsupportedOperationException();
		}

		@Override
		public void rotate(double angle) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void beginPath() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void moveTo(double x, double y) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void lineTo(double x, double y) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void closePath() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void stroke() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void fill() {
			throw new UnsupportedOperationException();
		}

	};

    private final class BoundedVisitor implements LineDrawer.LineVisitor {
        public void process(int x, int y) {
            if (x >= 0 && y >= 0 && x < width && y < height) {
                final int index = y * width + x;
                overlay[index]++;
            }
        }
    }

    private final class UnboundedVisitor implements LineDrawer.LineVisitor {
        public void process(int x, int y) {
            final int index = y * width + x;
            overlay[index]++;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
