/*
 * Groups an eight-row table by region into EU, US and AS, sizes it by sales, and shows it in a
 * real window. Steps alternate between blocks of view work passed to GuardedWindow.call and waits
 * on the model's background update between them. The pointer position the actions read is faked
 * through an overridden getMousePosition, and each assertion compares the model's current root or
 * the view's range models after an action.
 */
package com.daltevex.treemap;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Assume;
import org.junit.Test;

/**
 * On a treemap of a small table shown in a window, the view's own drill-down, drill-up and
 * zoom-in actions act on the node under the mouse pointer. The layout after a root change runs in
 * the background, so each step waits for it as a user would.
 */
public class TreeMapDrillAndZoomTest {

    @Test
    public void drillDownDrillUpAndZoomOnTheNodeUnderTheMouse() throws Exception {
        // A JFrame cannot be shown without a display, so the test is skipped rather than failed.
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"A", "EU", 10.0}, {"B", "US", 5.0}, {"C", "EU", 30.0}, {"D", "US", 15.0},
                {"E", "EU", 20.0}, {"F", "US", 20.0}, {"G", "AS", 60.0}, {"H", "AS", 40.0}},
                new Object[]{"Name", "Region", "Sales"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        final DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        model.getSettings().setGroupByByNames("Region");
        model.getSettings().setSizeByName("Sales");
        model.getSettings().setDimension(new java.awt.Dimension(400, 300));
        // The fixed 400×300 dimension matches the preferred size the view is given below.
        model.getSettings().setDimensionFixed(Boolean.TRUE);
        model.scheduleUpdateGroupBy();
        // The group-by update must finish before the root's children are read; otherwise the
        // region nodes may not exist yet.
        model.waitForUpdate();

        final Object root = model.getRoot();
        Object region = null;
        // Scans the root's children for the node named EU; region stays null if none matches,
        // which the assertion below reports.
        for (Object child : model.getChildren(root)) {
            if ("EU".equals(((AbstractTreeMapNode) child).getNodeName())) {
                region = child;
            }
        }
        assertNotNull(region);
        final Object eu = region;
        // Any leaf of EU will do; the first child is taken.
        final Object leaf = model.getChildren(eu).iterator().next();

        final AtomicReference<Point> mouse = new AtomicReference<Point>();
        final JFrame frame = new JFrame("treemap");
        // The pointer is whatever the test has stored in mouse, and null until then, which the
        // view treats as the pointer being outside.
        final DefaultTreeMapView view = new DefaultTreeMapView() {
            @Override
            public Point getMousePosition() {
                return mouse.get();
            }
        };
        try {
            call(() -> {
                view.setPreferredSize(new java.awt.Dimension(400, 300));
                frame.getContentPane().add(view);
                frame.pack();
                frame.setVisible(true);
                // The model is set after the window is visible, so the view already has its packed
                // size when the layout starts.
                view.setModel(model);
                return null;
            });
            // Waits for the layout triggered by setModel before reading rendered shapes.
            model.waitForUpdate();
            call(() -> {
                Rectangle leafBox = view.getRenderedShape(leaf).getBounds();
                Point inLeaf = new Point((int) leafBox.getCenterX(), (int) leafBox.getCenterY());
                // The centre of the leaf's rendered bounds must hit the leaf itself, so the same
                // point can then drive the drill-down.
                assertSame(leaf, view.getNode(inLeaf));

                // Pointer outside the view: nothing happens.
                view.getActionMap().get("drillDown").actionPerformed(null);
                // The pointer is still null here, so drillDown left the root unchanged.
                assertSame(root, model.getCurrentRoot());

                mouse.set(inLeaf);
                view.getActionMap().get("drillDown").actionPerformed(null);
                // The pointer lies on a leaf, yet the new root is the leaf's region, EU, and not
                // the leaf.
                assertSame("drilled into the region under the mouse", eu, model.getCurrentRoot());
                return null;
            });
            // Changing the root starts a background layout, which is awaited before the next step.
            model.waitForUpdate();
            call(() -> {
                view.getActionMap().get("drillUp").actionPerformed(null);
                assertSame("back to the top", root, model.getCurrentRoot());
                return null;
            });
            model.waitForUpdate();
            call(() -> {
                // The world is read before zooming, so the extents can be compared with it
                // afterwards.
                Rectangle2D world = view.getWorld();
                view.getActionMap().get("zoomIn").actionPerformed(null);
                Rectangle2D target = model.getBounds(eu);
                // The ratio is the larger fraction of the world the region takes in either
                // direction, so a window scaled by it contains the region both ways. For example,
                // a 120×90 region in a 400×300 world gives max(0.3, 0.3) = 0.3.
                double ratio = Math.max(target.getWidth() / world.getWidth(), target.getHeight() / world.getHeight());
                assertTrue("region smaller than the world both ways: " + target, ratio < 0.9);
                double shown = view.getXRangeModel().getExtent();
                // Both extents are the world's size times one ratio, so the zoomed window keeps
                // the world's aspect.
                assertEquals(world.getWidth() * ratio, shown, 1e-6);
                assertEquals(world.getHeight() * ratio, view.getYRangeModel().getExtent(), 1e-6);
                // The window keeps inside the world and shows the whole region.
                double start = view.getXRangeModel().getStart();
                assertTrue(start >= world.getMinX() && start + shown <= world.getMaxX() + 1e-6);
                assertTrue(start <= target.getMinX() + 1e-6 && start + shown >= target.getMaxX() - 1e-6);

                // Drilling up at the top leaves the root where it is.
                view.getActionMap().get("drillUp").actionPerformed(null);
                // With the root already at the top, drillUp has no parent to move to.
                assertSame(root, model.getCurrentRoot());
                return null;
            });
        } finally {
            // The window is disposed even when an assertion fails inside one of the steps.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
