package com.daltevex.treemap.v3.model;

import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.util.pair.GridFlagHolder;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Treemap tree node. Contains the children to the node.
 */
public abstract class AbstractMTreeMapNode extends AbstractTreeMapNode {

    /**
     * Per-node caches keyed by the pair of field indices. A null result is stored too and is found
     * again through containsKey, so a node with no usable points is not recomputed.
     */
    private Map mecCache;
    private Map convexHullCache;

    AbstractMTreeMapNode(MTreeMapModel model) {
        super(model);
    }

    @Override
    public AbstractMTreeMapNode getParent() {
        return (AbstractMTreeMapNode) super.getParent();
    }

    /**
     * Returns the minimum enclosing circle of this node. The minimum enclosing circle takes all the children into account.
     *
     * @return Minimum enclosing circle, or null if there are no points.
     */
    public Ellipse2D getMEC(TreeMapField v1, TreeMapField v2) {
        if (mecCache == null) {
            mecCache = new HashMap();
        }
        int index1 = v1.getIndex();
        int index2 = v2.getIndex();

        GridFlagHolder key = GridFlagHolder.of(index1, index2);
        if (mecCache.containsKey(key)) {
            return (Ellipse2D) mecCache.get(key);
        } else {
            // Get border points
            double r = 0.0;
            Spoint c = null;
            // For parent children these points come from the children's own cached circles, so
            // each subtree is computed once per field pair.
            List points = collectMecPoints(v1, v2);

            // Generate points linking and get "first" of convex hull
            buildHullLinks(points);

            // Find minimum enclosing circle.
            if (points.size() == 1) {
                c = (Spoint) points.get(0);
                r = 0.0;
            } else if (points.size() > 1) {
                // Start from the chord between the first hull point and its successor. Each round
                // picks the hull point that sees the chord under the smallest angle. If that angle
                // is 90° or more, the chord is a diameter of the enclosing circle. Otherwise, if
                // another angle of the triangle exceeds 90°, one chord end is swapped for the new
                // point and the search repeats. An all-acute triangle fixes the circle through its
                // three points.
                Spoint p1 = (Spoint) points.get(0);
                Spoint p_1 = p1.chnext, p_2 = p1;
                Spoint pr = null;
                if (points.size() == 2) {
                    // With two points, their segment is the diameter.
                    pr = null; // undefined
                } else {
                    while (true) {
                        Spoint pa = null;
                        // Starting at 180 means a point at exactly 180° (on the chord, between its
                        // ends) is never picked.
                        double maxa = 180.0;
                        for (Spoint p_a = p1; ;) {
                            if ((p_a != p_2) && (p_a != p_1)) {
                                double a = Spoint.angleBetweenPoints(p_2, p_a, p_1);
                                if (a < maxa) {
                                    maxa = a;
                                    pa = p_a;
                                }
                            }
                            assert p_a != null;
                            p_a = p_a.chnext;
                            // The hull links form a cycle, so the walk ends on returning to p1.
                            if (p_a == p1) {
                                break;
                            }
                        }
                        if (maxa < 90.0) {
                            pr = pa;
                            if (Spoint.angleBetweenPoints(pr, p_1, p_2) > 90.0) // test p1,pi,pr
                            {
                                p_1 = pr;
                            } else if (Spoint.angleBetweenPoints(p_1, p_2, pr) > 90.0) // test p2,pi,pr
                            {
                                p_2 = pr;
                            } else {
                                break; // use pi,pj,pr
                            }
                        } else {
                            pr = null; // use pi,pj
                            break;
                        }
                    }
                }
                if (pr == null) // use pi,pj
                {
                    assert p_1 != null;
                    assert p_2 != null;
                    // Midpoint of the chord, e.g. (0,0) and (4,0) give centre (2,0) and radius 2.
                    c = p_2.add(p_1.subtract(p_2).scale(0.5));
                    r = p_2.distance(c);
                } else // use three-point version
                {
                    Spoint v2_1 = pr.subtract(p_2).scale(0.5);
                    assert p_1 != null;
                    Spoint v2_2 = p_1.subtract(p_2).scale(0.5);
                    Spoint n1 = v2_1.normalLeft();
                    Spoint n2 = v2_2.normalLeft();
                    assert p_2 != null;
                    // The circumcentre is where the perpendicular bisectors of two sides meet.
                    // When the intersection is null, c stays null and a null circle is cached.
                    c = Spoint.infiniteLineIntersection(p_2.add(v2_1), n1, p_2.add(v2_2), n2);
                    if (c != null) {
                        r = c.distance(p_2);
                    }
                }
            }
            Ellipse2D.Double mec = null;
            if (c != null) {
                // Centre and radius are in normalized space and each axis is mapped back with its
                // own field. In world units the width and height can therefore differ.
                Number x1 = normalizedToWorld(c.x - r, v1);
                Number y1 = normalizedToWorld(c.y - r, v2);
                Number x2 = normalizedToWorld(c.x + r, v1);
                Number y2 = normalizedToWorld(c.y + r, v2);
                mec = new Ellipse2D.Double(x1.doubleValue(), y1.doubleValue(), x2.doubleValue() - x1.doubleValue(), y2.doubleValue() - y1.doubleValue());
            }
            mecCache.put(key, mec);
            return mec;
        }
    }

    /**
     * Returns the convex hull of this node. The convex hull aggregates the children.
     *
     * @return Convex hull.
     */
    public GeneralPath getCH(TreeMapField v1, TreeMapField v2) {
        if (convexHullCache == null) {
            convexHullCache = new HashMap();
        }
        int index1 = v1.getIndex();
        int index2 = v2.getIndex();

        GridFlagHolder key = GridFlagHolder.of(index1, index2);
        if (convexHullCache.containsKey(key)) {
            return (GeneralPath) convexHullCache.get(key);
        } else {
            // Unlike the MEC, every descendant leaf point is collected rather than the children's
            // hulls, and the point lists are not cached.
            List points = collectHullPoints(v1, v2);

            buildHullLinks(points);

            // Create a path from convex hull
            GeneralPath ch = new GeneralPath();
            // With no points, an empty path is cached.
            if (points.size() > 0) {
                Spoint start;
                Spoint here;
                // map the first point
                start = (Spoint) points.get(0);
                here = start;
                ch.moveTo(normalizedToWorld(start.x, v1).doubleValue(),
                        normalizedToWorld(start.y, v2).doubleValue());

                // Continue with the other points. The hull is closed (the last point connects to the first point).
                int p = 1;
                // Walk chprev from the start, adding one vertex per step until the cycle returns
                // to the start. A single point gives a moveTo and closePath only.
                while (((here.chprev != null))) {
                    if (here.chprev == start) {
                        break;
                    }
                    here = here.chprev;
                    ch.lineTo(normalizedToWorld(here.x, v1).doubleValue(),
                            normalizedToWorld(here.y, v2).doubleValue());
                    p = p + 1;
                }
                ch.closePath();
            }

            convexHullCache.put(key, ch);
            return ch;
        }
    }

    //region Convex Hull and MEC

    // Links the points of the list into a convex hull through their chprev/chnext references.
    void buildHullLinks(List points) {
        Spoint pcur;

        // Requires element 0 to be the start of the Spoint.next chain; addPoint keeps any point
        // without a predecessor at index 0. Empty input links nothing.
        if (points.size() < 1) {
            return; // empty set
        }
        pcur = (Spoint) points.get(0);
        // A single point links to itself, so hull walks stop at once.
        if (points.size() == 1) {
            pcur.chprev = pcur;
            pcur.chnext = pcur;
            return;
        }
        // Two points form a two-vertex cycle in both directions.
        if (points.size() == 2) {
            pcur.chnext = pcur.next;
            pcur.chprev = pcur.next;
            pcur.next.chprev = pcur;
            pcur.next.chnext = pcur;
            return;
        }

        // First build hull (counterclockwise) from left to right
        int num = 2; // there are 2 points already
        Spoint topleft = pcur;

        // We start with the first 2 points.
        Spoint lasthull = topleft.next;
        lasthull.chnext = null;
        lasthull.chprev = topleft;
        topleft.chnext = lasthull;
        topleft.chprev = null;

        // Link remaining points in order
        for (pcur = topleft.next.next; pcur != null; pcur = pcur.next) {
            pcur.chprev = null;
            pcur.chnext = null;
            // insert between lasthull and lasthull.chprev
            double val;
            do {
                // NOTE: this is actually the negative of the determinant
                val = lasthull.chprev.x * (lasthull.y - pcur.y)
                        + lasthull.x * (pcur.y - lasthull.chprev.y)
                        + pcur.x * (lasthull.chprev.y - lasthull.y);
                // A positive val puts lasthull outside the chain. With chprev (0,0) and pcur
                // (2,0), lasthull (1,1) gives -2 and stays, while (1,-1) gives 2 and is unlinked.
                // Zero (collinear) keeps it.
                if (val > 0) // must delete lasthull
                {
                    lasthull = lasthull.chprev;
                    lasthull.chnext.chprev = null;
                    lasthull.chnext = null;
                    // num counts chain points. The loop stops at one, so topleft is never removed.
                    num--;
                }
            } while ((val > 0) && (num > 1));

            // Link pcur into the hull
            pcur.chprev = lasthull;
            lasthull.chnext = pcur; // create link

            // pcur step
            lasthull = pcur;
            num = num + 1;
        }

        // CW from right to left (complete the convex hull)
        pcur = topleft; // rightmost point
        while (pcur.chnext != null) {
            pcur = pcur.next;
        }
        assert (pcur != topleft); // at least three points
        Spoint rightmost = pcur;
        rightmost.chnext = topleft;
        topleft.chprev = rightmost;
        Spoint lowerleft = rightmost;
        // The lower chain starts with two points, the end point and topleft.
        num = 2;
        for (pcur = rightmost.next; pcur != null; pcur = pcur.next) {
            if (pcur.chnext != null) {
                continue; // skip if on top
            }
            double val;
            do {
                // NOTE: this is actually the negative of the determinant
                val = lowerleft.chnext.x * (lowerleft.y - pcur.y)
                        + lowerleft.x * (pcur.y - lowerleft.chnext.y)
                        + pcur.x * (lowerleft.chnext.y - lowerleft.y);
                // Mirror of the upper pass: here a negative val removes lowerleft, and links run
                // from each new point back to lowerleft.
                if (val < 0) // must delete lowerleft
                {
                    lowerleft = lowerleft.chnext;
                    lowerleft.chprev.chnext = null;
                    lowerleft.chprev = null;
                    num--;
                }
            } while ((val < 0) && (num > 1));
            // Link pcur into the hull
            pcur.chnext = lowerleft;
            lowerleft.chprev = pcur;

            // pcur step
            lowerleft = pcur;
            num = num + 1;
        }
    }

    /**
     * Collects the points used to estimate the Minimum Enclosing Circle
     */
    private List collectMecPoints(TreeMapField v1, TreeMapField v2) {
        /**
         * Buffer with the results
         */
        ArrayList result = new ArrayList();

        // addPoint returns the first point added, which stays the anchor for inserting all later
        // points.
        Spoint last = null;

        for (Iterator itr = getChildren().iterator(); itr.hasNext(); ) {
            AbstractMTreeMapNode node = (AbstractMTreeMapNode) itr.next();
            if (node.isLeaf()) {
                // A leaf gives one point. A null aggregate on either axis drops it.
                Number x = worldToNormalized((Number) _model.getAggregateValue(node, v1), v1);
                Number y = worldToNormalized((Number) _model.getAggregateValue(node, v2), v2);
                last = addPoint(result, last, x, y);
            } else {
                // A parent child gives the left, top, bottom and right points of its own circle,
                // computed and cached on that child. A child without a circle gives nothing.
                Ellipse2D e = node.getMEC(v1, v2);
                if (e != null) {
                    Number x1 = worldToNormalized(e.getMinX(), v1);
                    Number midX = worldToNormalized(e.getCenterX(), v1);
                    Number x2 = worldToNormalized(e.getMaxX(), v1);

                    Number y1 = worldToNormalized(e.getMinY(), v2);
                    Number midY = worldToNormalized(e.getCenterY(), v2);
                    Number y2 = worldToNormalized(e.getMaxY(), v2);

                    // the four extreme points of the child's circle
                    last = addPoint(result, last, x1, midY);
                    last = addPoint(result, last, midX, y1);
                    last = addPoint(result, last, midX, y2);
                    last = addPoint(result, last, x2, midY);
                }
            }
        }
        return result;
    }

    /**
     * Collects the points used to compute the Convex Hull
     */
    List collectHullPoints(TreeMapField v1, TreeMapField v2) {
        /**
         * Buffer with the results
         */
        ArrayList result = new ArrayList();

        Spoint last = null;

        for (Iterator itr = getChildren().iterator(); itr.hasNext(); ) {
            AbstractMTreeMapNode node = (AbstractMTreeMapNode) itr.next();
            if (node.isLeaf()) {
                Number x = worldToNormalized((Number) _model.getAggregateValue(node, v1), v1);
                Number y = worldToNormalized((Number) _model.getAggregateValue(node, v2), v2);
                last = addPoint(result, last, x, y);

            } else {
                // A parent child passes on all its descendants' leaf points, so cost grows with
                // subtree size.
                List hullPoints = node.collectHullPoints(v1, v2);
                for (Iterator pointIterator = hullPoints.iterator(); pointIterator.hasNext(); ) {
                    Spoint point = (Spoint) pointIterator.next();
                    last = addPoint(result, last, point.x, point.y);
                }
            }
        }
        return result;
    }

    /**
     * Auxiliary method for adding points into a result buffer
     *
     * @param result Data  buffer
     * @param last   Previous point already added
     * @param x      Coordinate x
     * @param y      Coordinate y
     * @return the new point if it is the first one, the previous point otherwise
     */
    private Spoint addPoint(List result, Spoint last, Number x, Number y) {
        // Both coordinates are needed; otherwise the list is left unchanged.
        if (x == null || y == null) {
            return last;
        }
        Spoint point = new Spoint(x.doubleValue(), y.doubleValue());
        if (last == null) {
            result.add(0, point);
            last = point;
        } else {
            // Points are inserted through the anchor, and a point Insert rejects is dropped. A
            // point left without a predecessor goes to index 0, keeping the chain start first for
            // buildHullLinks.
            if (last.Insert(point)) {
                if (point.prev == null) {
                    result.add(0, point);
                } else {
                    result.add(point);
                }
            }
        }
        return last;
    }

    //endregion
}
