/*
 * Contains two tests. The first writes a four-row CSV and a two-feature GeoJSON, then forks this
 * class's main in another JVM with -D3d=true. It passes only if the child's output contains VIEWS
 * OK. main gets a main panel from GuardedWindow.join and shows its treemap, tree table and 3D view
 * in one frame. It then checks click selection, probing and tooltip on mouse move, ctrl-click
 * unselection, the textual legend, a 3D pick, and a cartogram layout of the GeoJSON. The second
 * test builds a TreePlotPanel inside call for a plot that was given the model's tree plot model
 * first.
 */
package com.daltevex.application.treemap.v3.presentation;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.configuration.TextualLegend;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.presentation.implementation.treeplot.MTreePlot;
import com.daltevex.application.treemap.v3.presentation.implementation.treeplot.TreePlotPanel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.treemap.v3.view.MTreeMapView;

/**
 * Behind the licence guard: the views that the main panel builds for an opened file (treemap,
 * 3D with -D3d=true, cartogram layout for a file with geometry; the tree table beside them is
 * JideComponentsTest's), joined as TreeMapMainPanel.setModel joins them. Runs in a JVM of its own
 * with a display. Beside them, the tree plot panel built for a plot that already has a model.
 */
public class TreeMapViewsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void viewsOfAnOpenedFile() throws Exception {
        File csv = folder.newFile("in.csv");
        Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\nAmerica,USA,330\n"
                .getBytes(StandardCharsets.UTF_8));
        File geo = folder.newFile("map.geojson");
        // Two unit-square features: West with population 1 at x from 0 to 1, and East with
        // population 3 at x from 1 to 2.
        Files.write(geo.toPath(), ("{\"type\":\"FeatureCollection\",\"features\":[" + feature("West", 1, 0) + ","
                + feature("East", 3, 1) + "]}").getBytes(StandardCharsets.UTF_8));
        String out = GuardedWindow.fork(folder, TreeMapViewsTest.class, "-D3d=true", csv.getPath(), geo.getPath());
        // The child's output is the failure message, so its log is shown when the marker is
        // missing.
        assertTrue(out, out.contains("VIEWS OK"));
    }

    @Test
    public void treePlotPanelTakesAPlotThatHasAModel() throws Exception {
        // Skipped, not failed, when no display is available.
        Assume.assumeTrue("needs a display (xvfb-run)", !GraphicsEnvironment.isHeadless());
        File csv = folder.newFile("plot.csv");
        Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nAsia,Japan,125\n".getBytes(StandardCharsets.UTF_8));
        final CalculatedMTreeMapModel model = open(csv.getPath());
        call(() -> {
            MTreePlot plot = new MTreePlot(null);
            plot.setModel(model.getTreePlotModel());
            new TreePlotPanel(plot);
            return null;
        });
    }

    /**
     * Builds one GeoJSON Polygon feature whose ring is the unit square from x to x+1, closed by
     * repeating its first point. For x = 1 the ring is [1,0],[2,0],[2,1],[1,1],[1,0].
     */
    private static String feature(String name, int population, int x) {
        return "{\"type\":\"Feature\",\"properties\":{\"Name\":\"" + name + "\",\"Population\":" + population
                + "},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[" + x + ",0],[" + (x + 1) + ",0],["
                + (x + 1) + ",1],[" + x + ",1],[" + x + ",0]]]}}";
    }

    private static CalculatedMTreeMapModel open(String path) throws Exception {
        File file = new File(path);
        DataSource dataSource = DataSourceFactory.getDataSource(file);
        return ImportFileFormat.createTreeMapModel(file, dataSource, dataSource.load(null), null);
    }

    /**
     * Used in main, which runs in the forked JVM outside JUnit. The description becomes the error
     * message.
     */
    private static void check(boolean condition, String what) {
        if (!condition) {
            throw new AssertionError(what);
        }
    }

    /**
     * Builds a click-count-1, button-1 event at a point in the component's own coordinates and
     * dispatches it straight to the component.
     */
    private static void mouse(Component c, int id, Point p, int modifiers) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the CSV path and args[1] is the GeoJSON path, in the order fork was given
        // them.
        final CalculatedMTreeMapModel model = open(args[0]);
        model.getSettings().setGroupByByNames("Region");
        model.getSettings().setSizeByName("Population");
        // The tooltip fields are Country then Population, which fixes the order of the tooltip
        // text checked later.
        model.getSettings().getTooltipVariablesSelection().setSelectedElements(
                java.util.Arrays.asList(model.getTreeMapField("Country"), model.getTreeMapField("Population")));
        final TreeMapMainPanel main = GuardedWindow.join(null, new JRootPane(), false, true).mainPanel;
        check(main.get3DTreeMap() != null, "3D view built with -D3d=true");
        final MTreeMapView view = main.getTreeMapPanel().getTreeMapView();
        // The GridLayout splits the 1200-pixel frame into three 400-pixel columns. The model is
        // set only after the frame is visible.
        final JFrame frame = call(() -> {
            JFrame f = new JFrame("views");
            f.getContentPane().setLayout(new GridLayout(1, 3));
            f.getContentPane().add(main.getTreeMapPanel());
            f.getContentPane().add(main.getTreeTablePanel());
            f.getContentPane().add(main.get3DTreeMap().getComponent());
            f.setSize(1200, 400);
            f.setVisible(true);
            main.setModel(model);
            return f;
        });
        ((AbstractTreeMapModel) model).waitForUpdate();
        call(() -> null); // the view's resize, queued as the frame showed, schedules a layout
        ((AbstractTreeMapModel) model).waitForUpdate();

        // the treemap shows the model: a click on a cell selects it, listeners hear of it
        final AtomicInteger heard = new AtomicInteger();
        model.getSelectionSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                heard.incrementAndGet();
            }
        });
        // The loop keeps the last matching leaf. The CSV has one Japan row.
        Object found = null;
        for (Object node : model.preorderEnumeration(model.getRoot())) {
            if (model.isLeaf(node) && "Japan".equals(model.getTreeMapField("Country").getValue(node))) {
                found = node;
            }
        }
        final Object japan = found;
        call(() -> {
            check(view.getModel() == model, "the treemap view shows the model");
            // The click point is the center of Japan's rendered bounds, so it lands inside that
            // cell.
            Rectangle box = view.getRenderedShape(japan).getBounds();
            Point p = new Point((int) box.getCenterX(), (int) box.getCenterY());
            mouse(view, MouseEvent.MOUSE_CLICKED, p, 0);
            // The selection must hold exactly one node, Japan.
            check(model.getSelectionSelection().getSelectedSet().size() == 1 && model.getSelectionSelection().isSelected(japan), "click selects the cell");
            check(heard.get() > 0, "selection listener fired");

            // A move without a click must set the probed node and place the tooltip on the same
            // cell.
            mouse(view, MouseEvent.MOUSE_MOVED, p, 0);
            check(model.getProbing() == japan, "pointer probes the cell");
            check(view.getToolTip().getNode() == japan && view.getToolTip().getPopupLocation() != null, "tooltip shows the cell");
            StringBuilder tip = new StringBuilder();
            // Each tooltip field's renderer component is cast to JLabel, and its text is joined as
            // name=value; pairs.
            for (TreeMapField field : model.getSettings().getToolTipTreeMapFields()) {
                tip.append(field.getName()).append('=').append(((JLabel) view.getTooltipRenderer()
                        .getTooltipRendererComponent(view, field, japan, new java.awt.Dimension(200, 100))).getText()).append(';');
            }
            check(tip.toString().equals("Country=Japan;Population=125;"), "tooltip text " + tip);

            // A ctrl-click on the already-selected cell is expected to leave the selection empty.
            mouse(view, MouseEvent.MOUSE_CLICKED, p, InputEvent.CTRL_DOWN_MASK);
            check(model.getSelectionSelection().getSelectedSet().isEmpty(), "ctrl-click unselects");

            TextualLegend legend = new TextualLegend(false);
            legend.updateTextualLegend(model);
            StringBuilder text = new StringBuilder();
            // Each legend word is a JLabel. They are joined with single spaces, so the expected
            // sentence ends with a space.
            for (Component word : legend.getComponents()) {
                text.append(((JLabel) word).getText()).append(' ');
            }
            check(text.toString().equals("Items are grouped by Region. Their size is proportional to Population, and they are colored by Population. "), "legend " + text);
            return null;
        });
        // the 3D view: a click in its middle probes the box at the middle of the treemap
        final Rectangle2D world = model.getBounds(model.getRoot());
        final List<Object> middle = new ArrayList<Object>();
        for (Object node : model.preorderEnumeration(model.getRoot())) {
            if (model.isLeaf(node) && model.getBounds(node).contains(world.getCenterX(), world.getCenterY())) {
                middle.add(node);
            }
        }
        final Component treeDee = main.get3DTreeMap().getComponent();
        Object picked = null; // the probed box as the loop saw it: a later click's pick may change it
        // Clicks the middle of the 3D view up to 40 times, 250 ms apart, about 10 seconds, until
        // probing lands in middle. picked is set inside the condition so the check below sees the
        // value the loop stopped on.
        for (int i = 0; i < 40 && !middle.contains(picked = model.getProbing()); i++) {
            call(() -> {
                mouse(treeDee, MouseEvent.MOUSE_CLICKED, new Point(treeDee.getWidth() / 2, treeDee.getHeight() / 2), 0);
                return null;
            });
            Thread.sleep(250);
        }
        check(middle.contains(picked), "3D pick " + picked + " in " + middle);

        // a file with a geometry column laid out as a cartogram: the leaves follow the map, sized by population
        final CalculatedMTreeMapModel map = open(args[1]);
        // The CSV model has no geometry and the GeoJSON model has one.
        check(model.getGeometry() == null && map.getGeometry() != null, "cartogram offered for the map only");
        map.getSettings().setSizeByName("Population");
        // The cartogram algorithm is set on the default field settings before the model is handed
        // to the panel.
        map.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.CARTOGRAM);
        call(() -> {
            main.setModel(map);
            return null;
        });
        ((AbstractTreeMapModel) map).waitForUpdate();
        call(() -> null);
        ((AbstractTreeMapModel) map).waitForUpdate();
        // No grouping is set on the map, so both features are direct children of the root. Each is
        // indexed by its row: 0 is West and 1 is East.
        Rectangle2D[] boxes = new Rectangle2D[2];
        for (Object leaf : map.getChildren(map.getRoot())) {
            boxes[((AbstractTreeMapNode) leaf).getRow()] = map.getShape(leaf).getBounds2D();
        }
        // West's right edge must not pass East's center.
        check(boxes[0].getMaxX() <= boxes[1].getCenterX(), "west stays west");
        // East's population of 3 against West's 1 requires East's area to exceed twice West's.
        check(boxes[1].getWidth() * boxes[1].getHeight() > 2 * boxes[0].getWidth() * boxes[0].getHeight(), "east outgrows west");
        System.out.println("VIEWS OK");
        call(() -> { frame.dispose(); return null; });
        // Exits with code 0 even though AWT threads are still running, so the parent's waiting
        // ends.
        System.exit(0);
    }
}
