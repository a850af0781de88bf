/*
 * Runs every layout algorithm from the factory, except Voronoi, plus two extra pivot variants, on
 * one 300×200 parent with five leaves of sizes 10, 4, 3, 2 and 1. It checks that each leaf gets a
 * shape inside the parent whose area is proportional to its size, and that space-filling layouts
 * cover the whole parent. Areas come from a shoelace sum over each outline, flattened into line
 * segments. Further tests check lookup by name with its fallback, and that a pool made by
 * ConcurrentUtils grows past its core size.
 */
package com.daltevex.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import com.daltevex.utils.ConcurrentUtils;

import org.junit.Test;

/**
 * The layouts that AlgorithmFactory offers, applied to one parent and its leaves as the model's
 * layout calls them (children of positive size, their total size as the third argument).
 */
public class LayoutAlgorithmsTest {

    /**
     * TOTAL must equal the sum of SIZES, because it is passed to the layout as the children's
     * total size.
     */
    private static final double[] SIZES = {10, 4, 3, 2, 1};
    private static final double TOTAL = 20;

    /**
     * Each call builds fresh leaves, so a shape left on a node by one algorithm cannot let a later
     * algorithm pass the missing-shape check.
     */
    private static MutableTreeMapNode[] leaves() {
        MutableTreeMapNode[] children = new MutableTreeMapNode[SIZES.length];
        for (int i = 0; i < SIZES.length; i++) {
            children[i] = new LeafTreeMapNode(i, null);
            children[i].setSize(SIZES[i]);
        }
        return children;
    }

    /** Polygon area of a shape's outline (shoelace over its flattened path). */
    private static double area(Shape shape) {
        double area = 0, startX = 0, startY = 0, lastX = 0, lastY = 0;
        double[] c = new double[6];
        // A flatness of 0.01 turns the curved edges of pie and sunburst wedges into short lines,
        // so the polygon formula comes close to their true area.
        for (PathIterator it = shape.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                startX = lastX = c[0];
                startY = lastY = c[1];
            } else {
                // A close segment carries no coordinates, so it is treated as a line back to the
                // subpath start; without this the closing edge would be left out of the sum.
                double x = type == PathIterator.SEG_CLOSE ? startX : c[0];
                double y = type == PathIterator.SEG_CLOSE ? startY : c[1];
                // For the unit square (0,0)→(1,0)→(1,1)→(0,1)→close, the terms are 0, 1, 1 and 0,
                // giving 2, which halves to an area of 1.
                area += lastX * y - x * lastY;
                lastX = x;
                lastY = y;
            }
        }
        // The absolute value is taken because tracing the outline the other way round flips the
        // sign.
        return Math.abs(area / 2);
    }

    /** Algorithms laid out without a model (Voronoi seeds itself from the model in startLayout). */
    private static List<Algorithm> algorithms() {
        List<Algorithm> algorithms = new ArrayList<Algorithm>();
        // getAlgorithms yields plain Objects, hence the cast when adding them.
        for (Object algorithm : AlgorithmFactory.getInstance().getAlgorithms()) {
            if (algorithm != AlgorithmFactory.VORONOI) {
                algorithms.add((Algorithm) algorithm);
            }
        }
        // the other pivots that MAlgorithmFactory lists
        algorithms.add(new PivotByAlgorithm(new PivotByAlgorithm.Biggest()));
        algorithms.add(new PivotByAlgorithm(new PivotByAlgorithm.Middle()));
        // startLayout of these two counts the levels below the layout root; here there is one
        ((IcicleAlgorithm) AlgorithmFactory.ICICLE).depth = 1;
        ((SunburstAlgorithm) AlgorithmFactory.SUNBURST).levels = 1;
        // The icicle depth and sunburst levels set just above are fields of the shared factory
        // instances, so they remain set for anything else in the same JVM that uses those
        // instances.
        return algorithms;
    }

    @Test
    public void everyLeafGetsAShapeInsideItsParentSizedBySize() {
        Rectangle2D bounds = new Rectangle2D.Double(10, 20, 300, 200);
        for (Algorithm algorithm : algorithms()) {
            assertTrue(algorithm + " takes a rectangle", algorithm.isCompatible(bounds));
            MutableTreeMapNode parent = new LeafTreeMapNode(-1, null);
            parent.setShape(bounds);
            MutableTreeMapNode[] children = leaves();
            // The arguments are the parent bounds, the parent node, its children and their total
            // size, followed by two zeros and a fresh worker. Every algorithm is expected to
            // return false for this single level.
            assertFalse(algorithm.breadthFirstLayout(bounds, parent, children, TOTAL, 0, 0, new TreeMapWorker()));

            double sum = 0;
            for (MutableTreeMapNode child : children) {
                Shape shape = child.getShape();
                assertNotNull(algorithm + " leaves a leaf without shape", shape);
                Rectangle2D box = shape.getBounds2D();
                assertTrue(algorithm + ": " + box + " outside " + bounds,
                        box.getMinX() >= bounds.getMinX() - 1e-6 && box.getMaxX() <= bounds.getMaxX() + 1e-6
                                && box.getMinY() >= bounds.getMinY() - 1e-6 && box.getMaxY() <= bounds.getMaxY() + 1e-6);
                sum += area(shape);
            }
            // The tag cloud still has to keep its words inside the parent, but its areas are not
            // compared.
            if (algorithm == AlgorithmFactory.TAG_CLOUD) {
                continue; // words are sized by their font, not by area
            }
            // The area per unit of size is taken from the largest leaf. For a space-filling layout
            // that is 60000 / 20 = 3000, so the leaf of size 4 should cover 12000, within 2% of
            // 3000, that is 60.
            double perUnit = area(children[0].getShape()) / SIZES[0];
            for (int i = 1; i < children.length; i++) {
                assertEquals(algorithm + " area of leaf " + i, SIZES[i] * perUnit, area(children[i].getShape()), perUnit * 0.02);
            }
            // Only space-filling layouts must sum to the parent's 60000 (within 1); the others
            // need only keep the proportions checked above.
            if (algorithm.isSpaceFilling()) {
                assertEquals(algorithm + " fills its parent", bounds.getWidth() * bounds.getHeight(), sum, 1);
            }
        }
    }

    @Test
    public void factoryFindsAlgorithmsByNameAndFallsBackToSquarified() {
        AlgorithmFactory factory = AlgorithmFactory.getInstance();
        assertSame(AlgorithmFactory.SLICE, factory.get("Slice and Dice"));
        assertSame(AlgorithmFactory.PIE, factory.get("Pie"));
        assertSame(AlgorithmFactory.SQUARIFIED, factory.get("no such layout"));
        // A null name falls back to squarified, just as an unknown name does.
        assertSame(AlgorithmFactory.SQUARIFIED, factory.get(null));
    }

    /** The Voronoi layout's pool has half the processors as core and all of them as maximum. */
    @Test
    public void aPoolRunsTasksOnThreadsUpToItsMaximum() throws Exception {
        ExecutorService executor = ConcurrentUtils.newFixedThreadPool("test", 1, 2);
        final CountDownLatch started = new CountDownLatch(2);
        // Each task counts down and then waits up to 5 s for the other. The latch reaches zero
        // only if both tasks run at the same time, which needs the pool to start a second thread
        // beyond its core of 1.
        Runnable task = new Runnable() {
            public void run() {
                started.countDown();
                try {
                    started.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        executor.submit(task);
        executor.submit(task);
        // With only one thread the first task would block for 5 s, and the second could not start
        // within this 2 s wait.
        assertTrue(started.await(2, TimeUnit.SECONDS));
        // Both tasks finish as soon as the latch is at zero, so shutting down does not wait long.
        executor.shutdown();
    }
}
