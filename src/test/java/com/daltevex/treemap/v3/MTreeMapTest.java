package com.daltevex.treemap.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JSpinner;
import javax.swing.table.DefaultTableModel;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.configuration.RenderingSettingsPanel;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.DefaultMTreeMapModel;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;

import org.junit.Test;

/**
 * Covers three behaviours of the v3 model and view: how leaf colours follow a numeric versus a
 * text colour variable, how a border-thickness edit in the Rendering settings panel reaches both
 * the view and the settings listeners, and the convex hull of the root over two numeric fields.
 * Each test builds a small table and a DefaultMTreeMapModel with null first and third arguments,
 * and schedules and awaits an update before reading nodes.
 */
public class MTreeMapTest {

    /** A numeric colour variable goes through a continuous map, a text one through a map of one colour per category. */
    @Test
    public void colourMapsFollowTheColourVariable() throws Exception {
        // No group-by is set, so the four rows end up as leaves directly under the root, which is
        // where the colours helper looks for them.
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"EU", "A", 10.0}, {"EU", "B", 30.0}, {"US", "C", 10.0}, {"US", "D", 20.0}},
                new Object[]{"Region", "Name", "Sales"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        DefaultMTreeMapModel model = new DefaultMTreeMapModel(null, table, null);
        model.getSettings().setSizeByName("Sales");
        model.getSettings().setColorByName("Sales");
        model.scheduleUpdateGroupBy();
        model.waitForUpdate();
        Map<Object, Color> byName = colours(model);
        // A and C both have sales of 10, so the continuous map gives them one colour, while B (30)
        // and D (20) differ from them and from each other.
        assertEquals(byName.get("A"), byName.get("C"));
        assertNotEquals(byName.get("A"), byName.get("B"));
        assertNotEquals(byName.get("B"), byName.get("D"));

        model.getSettings().setColorByName("Region");
        // After the colour variable changes, only a colour update is scheduled and awaited, not a
        // new group-by.
        model.scheduleUpdateColors();
        model.waitForUpdate();
        byName = colours(model);
        assertEquals(byName.get("A"), byName.get("B"));
        assertEquals(byName.get("C"), byName.get("D"));
        // Two regions give exactly two distinct colours across the four leaves.
        assertEquals(2, new HashSet<Color>(byName.values()).size());
    }

    /** A thickness typed into the Rendering panel's spinner redraws the view at once; each change is told once, as setBorderThickness tells it. */
    @Test
    public void borderThicknessFromTheSpinnerRedrawsTheView() throws Exception {
        DefaultMTreeMapModel model = new DefaultMTreeMapModel(null, new DefaultTableModel(new Object[][]{{"A", 1.0}}, new Object[]{"Name", "Sales"}), null);
        DefaultMTreeMapView view = new DefaultMTreeMapView();
        view.setModel(model);
        // Waiting for the initial update first means the dirty flag cleared below is not set again
        // by that update.
        view.waitUntilReady();
        List<Object> told = new ArrayList<Object>();
        model.getSettings().addPropertyChangeListener("borderThickness", e -> told.add(e.getNewValue()));
        // Clearing the flag here ties the later isDirty result to the spinner change alone.
        view.setDirty(false);
        // Walks the panel's component tree for spinners, and sets 4.0 only on those backed by
        // BoundedIntervalSpinnerModel.
        for (JSpinner spinner : GuardedWindow.all(new RenderingSettingsPanel(model).getMainPanel(), JSpinner.class)) {
            if (spinner.getModel() instanceof BoundedIntervalSpinnerModel) {
                spinner.setValue(4.0);
            }
        }
        assertTrue(view.isDirty());
        // A direct setter call on the default field settings must notify listeners just as the
        // spinner edit did.
        model.getSettings().getDefaultFieldSettings().setBorderThickness(2.0);
        // Exactly one event per change, in order; a duplicate notification from the spinner path
        // would make the list longer.
        assertEquals(Arrays.asList(4.0, 2.0), told);
    }

    /** Three points in an arch all lie on the convex hull of their parent, the top one included. */
    @Test
    public void convexHullKeepsEveryVertexOfAnArch() throws Exception {
        // On Price × Sales the points are (1,10), (5,30) and (9,20). B is the peak of the arch,
        // and the slopes 5 and −2.5 show the three points are not collinear.
        DefaultMTreeMapModel model = new DefaultMTreeMapModel(null, new DefaultTableModel(new Object[][]{
                {"A", 1.0, 10.0}, {"B", 5.0, 30.0}, {"C", 9.0, 20.0}}, new Object[]{"Name", "Price", "Sales"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Double.class;
            }
        }, null);
        model.scheduleUpdateGroupBy();
        model.waitForUpdate();
        AbstractMTreeMapNode root = (AbstractMTreeMapNode) model.getRoot();
        int vertices = 0;
        for (PathIterator it = root.getCH(model.getTreeMapField("Price"), model.getTreeMapField("Sales")).getPathIterator(null); !it.isDone(); it.next()) {
            // A close segment adds no vertex, so a closed triangle counts three.
            vertices += it.currentSegment(new double[6]) == PathIterator.SEG_CLOSE ? 0 : 1;
        }
        assertEquals(3, vertices);
    }

    /**
     * Keys each root child by the value in model column 1 (the Name column in the table of the
     * colour test) and maps it to the leaf's colour.
     */
    private static Map<Object, Color> colours(DefaultMTreeMapModel model) {
        Map<Object, Color> byName = new HashMap<Object, Color>();
        for (Object leaf : model.getChildren(model.getRoot())) {
            byName.put(model.getValueAt(leaf, 1), ((AbstractTreeMapNode) leaf).getColor());
        }
        return byName;
    }
}
