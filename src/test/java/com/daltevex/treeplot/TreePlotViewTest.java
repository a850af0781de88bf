/*
 * Shows a TreePlot of a three-row table in a window and, once laid out, checks the default axis
 * variables and each leaf's mark on screen. Every mark must be ordered by Price along x and by
 * Sales along y and lie inside the view, and getNode at a mark's centre must return that same
 * leaf. The whole check is retried until it passes, because the axes only take the view's size
 * after the window system has shown it.
 */
package com.daltevex.treeplot;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Assume;
import org.junit.Test;

import com.daltevex.treemap.AbstractTreeMapNode;

/**
 * A tree plot of a small table places one mark per row by its two numeric columns (x to the
 * right, y upwards), and finds the row under a point.
 */
public class TreePlotViewTest {

    @Test
    public void plotsEachRowAtItsValuesAndHitsIt() throws Exception {
        // A JFrame cannot be shown without a display, so the test is skipped rather than failed.
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        final DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"A", 1.0, 10.0}, {"B", 5.0, 30.0}, {"C", 9.0, 20.0}},
                new Object[]{"Name", "Price", "Sales"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Double.class;
            }
        };
        final JFrame frame = new JFrame("treeplot");
        // call hands back the value built inside the block, so the plot can be used outside it.
        final TreePlot plot = call(() -> {
            TreePlot p = new TreePlot(table);
            p.setPreferredSize(new java.awt.Dimension(400, 300));
            frame.getContentPane().add(p);
            frame.pack();
            frame.setVisible(true);
            return p;
        });
        // The axes follow the view's size once the window is shown; allow the window system time.
        try {
            // Up to 20 attempts 250 ms apart, about five seconds in all. Earlier assertion
            // failures are swallowed, and only the last one is rethrown.
            for (int attempt = 1;; attempt++) {
                Thread.sleep(250);
                try {
                    // check returns null only so that it fits the value-returning form call
                    // expects.
                    call(() -> check(plot));
                    break;
                } catch (AssertionError e) {
                    if (attempt == 20) {
                        throw e;
                    }
                }
            }
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static Object check(TreePlot plot) {
        TreePlotView view = plot.getView();
        TreePlotModel model = view.getModel();
        assertEquals("Price", model.getXVariable().getSelected().getName());
        assertEquals("Sales", model.getYVariable().getSelected().getName());
        Map<String, Object> leaves = new HashMap<String, Object>();
        Map<String, Rectangle> marks = new HashMap<String, Rectangle>();
        for (Object node : model.depthFirstIterator(model.getRoot())) {
            if (model.isLeaf(node)) {
                // Leaf names come out as the row indices in text form, "0" to "2", which the
                // lookups below rely on.
                String name = String.valueOf(((AbstractTreeMapNode) node).getNodeName());
                leaves.put(name, node);
                Rectangle bounds = view.getScreenBounds(node);
                assertNotNull(name, bounds);
                marks.put(name, bounds);
            }
        }
        assertEquals(leaves.keySet().toString(), 3, leaves.size());
        Rectangle a = marks.get("0"), b = marks.get("1"), c = marks.get("2");
        // Prices 1 < 5 < 9 put A left of B and B left of C.
        assertTrue("x grows to the right", a.getCenterX() < b.getCenterX() && b.getCenterX() < c.getCenterX());
        // Screen y grows downwards, so B (sales 30) has the smallest centre y, then C (20), then A
        // (10).
        assertTrue("y grows upwards", b.getCenterY() < c.getCenterY() && c.getCenterY() < a.getCenterY());
        Rectangle inside = new Rectangle(0, 0, view.getWidth(), view.getHeight());
        for (Rectangle r : marks.values()) {
            assertTrue(r + " in " + inside, inside.contains(r.getCenterX(), r.getCenterY()));
        }
        for (String name : leaves.keySet()) {
            Rectangle r = marks.get(name);
            // The hit test uses the centre truncated to whole pixels, as a mouse event would give
            // it.
            assertSame(name, leaves.get(name), view.getNode(new Point((int) r.getCenterX(), (int) r.getCenterY())));
        }
        return null;
    }
}
