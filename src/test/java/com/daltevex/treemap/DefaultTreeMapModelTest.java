/*
 * Tests `DefaultTreeMapModel` on a six-row sales table, grouped by Region, sized and coloured by
 * Sales, in a 400 by 300 area. Each test changes settings, then schedules the matching update
 * (group-by, layout or colours) and waits for it before reading sizes, shapes or aggregates. Some
 * tests then build a `TreeMap` view and wait until it is ready before reading screen shapes, the
 * rendered image or the node under a point. `regions` and `childrenBounds` are helpers that read
 * the resulting tree back.
 */
package com.daltevex.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.v3.settings.algorithm.tagcloud.HierarchicalTagCloudAlgorithm;

import org.junit.Test;

public class DefaultTreeMapModelTest {

    /** Six rows in two regions; EU sells 10 + 30 + 20 = 60, US 5 + 15 + 20 = 40. */
    private static DefaultTreeMapModel model() throws Exception {
        // `DefaultTableModel` reports `Object` for every column. The override declares Sales as
        // `Double` and the other columns as `String`.
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"A", "EU", 10.0}, {"B", "US", 5.0}, {"C", "EU", 30.0},
                {"D", "US", 15.0}, {"E", "EU", 20.0}, {"F", "US", 20.0}},
                new Object[]{"Name", "Region", "Sales"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        TreeMapSettings settings = model.getSettings();
        settings.setGroupByByNames("Region");
        settings.setSizeByName("Sales");
        settings.setColorByName("Sales");
        settings.setDimension(new Dimension(400, 300));
        // Settings alone do not rebuild the tree here. The tree is read only after the scheduled
        // group-by finishes in `waitForUpdate`.
        model.scheduleUpdateGroupBy();
        model.waitForUpdate();
        return model;
    }

    /**
     * Maps each child of the root, one per region, by its node name. It casts every child to
     * `AbstractTreeMapNode`.
     */
    private static Map<Object, Object> regions(DefaultTreeMapModel model) {
        Map<Object, Object> regions = new HashMap<Object, Object>();
        for (Object child : model.getChildren(model.getRoot())) {
            regions.put(((AbstractTreeMapNode) child).getNodeName(), child);
        }
        return regions;
    }

    /**
     * Allows 1e-6 of slack on each side, so a leaf sharing an edge with its region still counts as
     * inside.
     */
    private static boolean inside(Shape shape, Rectangle2D bounds) {
        Rectangle2D box = shape.getBounds2D();
        return box.getMinX() >= bounds.getMinX() - 1e-6 && box.getMaxX() <= bounds.getMaxX() + 1e-6
                && box.getMinY() >= bounds.getMinY() - 1e-6 && box.getMaxY() <= bounds.getMaxY() + 1e-6;
    }

    @Test
    public void groupsRowsSizesThemAndLaysEveryLeafOutInItsGroup() throws Exception {
        DefaultTreeMapModel model = model();
        Map<Object, Object> regions = regions(model);
        assertEquals(2, regions.size());
        Object eu = regions.get("EU");
        // EU sums 10 + 30 + 20 = 60, and US sums 5 + 15 + 20 = 40.
        assertEquals(60, model.getSize(eu), 1e-9);
        assertEquals(40, model.getSize(regions.get("US")), 1e-9);
        assertEquals(3, model.getChildCount(eu));

        Rectangle2D euBounds = model.getBounds(eu);
        Rectangle2D usBounds = model.getBounds(regions.get("US"));
        // Region areas should follow the sizes: 60 / 40 = 1.5, within 0.02.
        assertEquals(1.5, euBounds.getWidth() * euBounds.getHeight() / (usBounds.getWidth() * usBounds.getHeight()), 0.02);
        for (Object leaf : model.getChildren(eu)) {
            assertNotNull(model.getShape(leaf));
            assertTrue(inside(model.getShape(leaf), euBounds));
        }
        // Without a chosen aggregation, the test expects Sales on EU to be the sum, 60.
        assertEquals(60.0, ((Number) model.getAggregateValue(eu, model.getTreeMapField("Sales"))).doubleValue(), 1e-9);
    }

    /** A row with no region is not grouped by its name among the regions. */
    @Test
    public void aRowWithoutARegionJoinsNoRegionOfTheSameNameAsItsName() throws Exception {
        // The second row is named "EU" but has no region. Grouped by Region then Name, the EU
        // region must still hold only row A's 10.
        DefaultTreeMapModel model = new DefaultTreeMapModel(new DefaultTableModel(new Object[][]{
                {"A", "EU", 10.0}, {"EU", null, 5.0}}, new Object[]{"Name", "Region", "Sales"}));
        model.getSettings().setGroupByByNames("Region", "Name");
        model.getSettings().setSizeByName("Sales");
        model.getSettings().setDimension(new Dimension(400, 300));
        model.scheduleUpdateGroupBy();
        model.waitForUpdate();
        assertEquals(10, model.getSize(regions(model).get("EU")), 1e-9);
    }

    /** The algorithms that need a model to lay out (LayoutAlgorithmsTest lays out the others). */
    @Test
    public void voronoiAndHierarchicalTagCloudLayOutEveryLeafThroughTheModel() throws Exception {
        DefaultTreeMapModel model = model();
        for (Algorithm algorithm : new Algorithm[] {AlgorithmFactory.VORONOI,
                new HierarchicalTagCloudAlgorithm(HierarchicalTagCloudAlgorithm.OrientationMode.AllHorizontal)}) {
            // Set on the default field settings, so it applies to every level. Each algorithm gets
            // its own layout update before its shapes are checked.
            model.getSettings().getDefaultFieldSettings().setAlgorithm(algorithm);
            model.scheduleUpdateLayout();
            model.waitForUpdate();
            for (Object region : model.getChildren(model.getRoot())) {
                assertNotNull(algorithm + " region", model.getShape(region));
                for (Object leaf : model.getChildren(region)) {
                    assertNotNull(algorithm + " leaf", model.getShape(leaf));
                }
            }
        }
    }

    @Test
    public void aggregationAndScaleOfAFieldChangeValuesAndSizes() throws Exception {
        DefaultTreeMapModel model = model();
        TreeMapField sales = model.getTreeMapField("Sales");
        Object eu = regions(model).get("EU");
        // Average over EU is (10 + 30 + 20) / 3 = 20. A colour update is enough for the test to
        // see the new aggregate.
        model.getSettings().getFieldSettings(sales).setAggregation(AggregationFactory.getInstance().get("Average"));
        model.scheduleUpdateColors();
        model.waitForUpdate();
        assertEquals(20.0, ((Number) model.getAggregateValue(eu, sales)).doubleValue(), 1e-9);

        model.getSettings().getFieldSettings(sales).setScale(ScaleFactory.getInstance().get("Square root"));
        model.scheduleUpdateLayout();
        model.waitForUpdate();
        // The EU node is looked up again in the tree after the layout update.
        eu = regions(model).get("EU");
        // Under the square root scale, EU sizes to √10 + √30 + √20, about 3.162 + 5.477 + 4.472 =
        // 13.111.
        assertEquals(Math.sqrt(10) + Math.sqrt(30) + Math.sqrt(20), model.getSize(eu), 1e-9);
    }

    @Test
    public void viewRendersLeavesIntoAnImage() throws Exception {
        DefaultTreeMapModel model = model();
        // With flat rendering and no border, a leaf's pixels away from its label carry exactly the
        // leaf's colour.
        model.getSettings().setRendering(RenderingFactory.FLAT_NO_BORDER);
        TreeMap treeMap = new TreeMap(model);
        DefaultTreeMapView view = (DefaultTreeMapView) treeMap.getView();
        view.setSize(400, 300);
        // The image is read only after the view reports it is ready.
        view.waitUntilReady();
        BufferedImage image = view.getImage();
        assertEquals(400, image.getWidth());
        Object leaf = model.getChildren(regions(model).get("EU")).iterator().next();
        Rectangle2D screen = view.getScreenShape(leaf).getBounds2D();
        Color color = ((AbstractTreeMapNode) leaf).getColor();
        // a corner of the leaf, away from its centred label
        assertEquals(color.getRGB(), image.getRGB((int) screen.getMinX() + 4, (int) screen.getMaxY() - 4));
    }

    /**
     * Returns the union of the children's shape bounds, or null when the parent has no children.
     */
    private static Rectangle2D childrenBounds(DefaultTreeMapModel model, Object parent) {
        Rectangle2D union = null;
        for (Object child : model.getChildren(parent)) {
            Rectangle2D box = model.getShape(child).getBounds2D();
            union = union == null ? box : union.createUnion(box);
        }
        return union;
    }

    @Test
    public void nestingAndLabelingInsetChildrenAndDepthLimitsThePickedNode() throws Exception {
        DefaultTreeMapModel model = model();
        TreeMapFieldSettings defaults = model.getSettings().getDefaultFieldSettings();
        defaults.setLabeling(LabelingFactory.VERTICAL_OVERLAY);
        // With no nesting, the children together fill the whole region, so the two areas match
        // within 1e-6.
        defaults.setNesting(NestingFactory.getInstance().get("None"));
        model.scheduleUpdateLayout();
        model.waitForUpdate();
        Object eu = regions(model).get("EU");
        Rectangle2D region = model.getBounds(eu);
        Rectangle2D children = childrenBounds(model, eu);
        assertEquals(region.getWidth() * region.getHeight(), children.getWidth() * children.getHeight(), 1e-6);

        // Fixed nesting of 5 insets the children: they start 5 right of the region's left edge and
        // end 5 above its bottom.
        defaults.setNesting(NestingFactory.getInstance().get("Fixed"));
        defaults.setNestingAmount(5.0);
        model.scheduleUpdateLayout();
        model.waitForUpdate();
        children = childrenBounds(model, eu);
        assertEquals(region.getMinX() + 5, children.getMinX(), 1e-6);
        assertEquals(region.getMaxY() - 5, children.getMaxY(), 1e-6);

        // Surround labeling reserves a header, so the children start more than 5 + 1 below the
        // region's top.
        defaults.setLabeling(LabelingFactory.getInstance().get("Surround"));
        model.scheduleUpdateLayout();
        model.waitForUpdate();
        assertTrue("room for the header", childrenBounds(model, eu).getMinY() > region.getMinY() + 5 + 1);

        TreeMap treeMap = new TreeMap(model);
        DefaultTreeMapView view = (DefaultTreeMapView) treeMap.getView();
        view.setSize(400, 300);
        view.waitUntilReady();
        Object leaf = model.getChildren(eu).iterator().next();
        Rectangle2D screen = view.getScreenShape(leaf).getBounds2D();
        // The leaf's screen centre is used as the pick point.
        java.awt.Point inLeaf = new java.awt.Point((int) screen.getCenterX(), (int) screen.getCenterY());
        assertSame(leaf, view.getNode(inLeaf));
        // Changing the depth to "1" without a new update is expected to make the same point pick
        // the EU region instead.
        model.getSettings().setDepth(DepthFactory.getInstance().get("1"));
        assertSame(eu, view.getNode(inLeaf));
    }

    @Test
    public void heightLiftsLeavesByTheirValueAndLabelVariablesNameThem() throws Exception {
        DefaultTreeMapModel model = model();
        // Labels use column 0 (Name) and column 2 (Sales), so C's label is "C\n30.0".
        model.getSettings().setLabels(0, 2);
        model.getSettings().setHeight(2);
        DefaultTreeMapView view = (DefaultTreeMapView) new TreeMap(model).getView();
        view.setSize(400, 300);
        view.waitUntilReady();
        Map<Object, AbstractTreeMapNode> leaves = new HashMap<Object, AbstractTreeMapNode>();
        for (Object region : model.getChildren(model.getRoot())) {
            for (Object leaf : model.getChildren(region)) {
                leaves.put(model.getValueAt(leaf, 0), (AbstractTreeMapNode) leaf);
            }
        }
        assertEquals("C\n30.0", leaves.get("C").getLabelName());
        // Sales runs from 5 (B) to 30 (C); the tallest is lifted by the maximum height of the 300 px side
        double[] weights = {0, 1, 0.6};
        String[] names = {"B", "C", "E"};
        for (int i = 0; i < names.length; i++) {
            Rectangle2D laid = view.getScreenShape(leaves.get(names[i])).getBounds2D();
            Rectangle2D shown = view.getRenderedShape(leaves.get(names[i])).getBounds2D();
            // The lift is the maximum height times the 300 px side times the weight, truncated to
            // int. The rendered shape is shifted up and left by that amount.
            int lift = (int) (model.getSettings().getMaximumHeight() * 300 * weights[i]);
            assertEquals(names[i], laid.getX() - lift, shown.getX(), 1e-6);
            assertEquals(names[i], laid.getY() - lift, shown.getY(), 1e-6);
        }
    }

    /** A node listed twice in a new selection is still announced to the selection's listeners. */
    @Test
    public void selectingANodeListedTwiceTellsListenersItIsSelected() throws Exception {
        DefaultTreeMapModel model = model();
        Object leaf = model.getChildren(regions(model).get("EU")).iterator().next();
        final List<SelectionEvent> events = new ArrayList<SelectionEvent>();
        model.getSelectionSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                events.add(event);
            }
        });
        // The same leaf appears twice in the list. The test expects it selected and exactly one
        // event that names it.
        model.setSelection(Arrays.asList(leaf, leaf));
        assertTrue(model.getSelectionSelection().isSelected(leaf));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isAffected(leaf));
    }
}
