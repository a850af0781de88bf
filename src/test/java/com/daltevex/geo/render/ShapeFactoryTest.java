/*
 * Tests the geo rendering path. JTS geometries held in table-backed models become Java2D shapes,
 * either through a `GeoComponent` view or through a `ShapeFactory` with a fixed projector. The
 * tests also cover attaching models, repainting when selection or filter changes, point
 * simplification, and a styled label that has an icon. `GEOMETRY` and `FACTORY` are static and
 * shared by several tests. `ring` and `square` build the rectangles that most tests draw.
 */
package com.daltevex.geo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.daltevex.geo.GeoPanel;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.model.TableGeoModel;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.LabelStyle;

import org.junit.Test;

public class ShapeFactoryTest {

    /**
     * Builds every ring, polygon and multipolygon used here.
     */
    private static final GeometryFactory GEOMETRY = new GeometryFactory();

    /** Model to view: ten times larger. */
    private static final ShapeFactory FACTORY = new ShapeFactory(new Projector() {
        // Multiplies both axes by 10 and does not flip y, so a model hole at (4,4)–(6,6) lands at
        // (40,40)–(60,60) in view space.
        public Point2D toViewPoint(Coordinate point) {
            return new Point2D.Double(point.x * 10, point.y * 10);
        }

        // Returns the same factor of 10 that `toViewPoint` multiplies by, so the scale and the
        // point mapping agree.
        public double getScale() {
            return 10;
        }
    }, 0.5);

    /**
     * Walks the rectangle's four corners and repeats the first, because a JTS linear ring must be
     * closed.
     */
    private static LinearRing ring(double x0, double y0, double x1, double y1) {
        return GEOMETRY.createLinearRing(new Coordinate[]{new Coordinate(x0, y0), new Coordinate(x1, y0),
                new Coordinate(x1, y1), new Coordinate(x0, y1), new Coordinate(x0, y0)});
    }

    /** A model of one square shape, in its geometry column. */
    private static TableGeoModel square(double x0, double y0, double x1, double y1) {
        // One row and one column named "Shape", holding a polygon with no holes (null holes).
        TableGeoModel model = new TableGeoModel(new DefaultTableModel(new Object[][]{{GEOMETRY.createPolygon(ring(x0, y0, x1, y1), null)}}, new Object[]{"Shape"}));
        // Marks column 0 as the column the model reads its geometry from.
        model.setGeometryColumn(0);
        return model;
    }

    @Test
    public void aNewGeoPanelTakesAModel() {
        GeoPanel panel = new GeoPanel();
        // Its only column holds a String and no geometry; the test checks only that the panel's
        // view holds this exact model instance.
        GeoModel model = new TableGeoModel(new DefaultTableModel(new Object[][]{{"A"}}, new Object[]{"Name"}));
        panel.setModel(model);
        assertSame(model, panel.getView().getModels().iterator().next());
    }

    @Test
    public void theViewRepaintsWhenItsModelsSelectionOrFilterChanges() {
        // A one-element array, so the anonymous subclass can increment a count captured from this
        // method.
        final int[] repaints = {0};
        GeoComponent view = new GeoComponent() {
            @Override
            public void repaint() {
                repaints[0]++;
            }
        };
        GeoModel model = new TableGeoModel(new DefaultTableModel(new Object[][]{{"A"}}, new Object[]{"Name"}));
        view.setModel(model);
        // Taken after `setModel`, so any repaint caused by attaching is left out of the count.
        int before = repaints[0];
        model.getSingleSelection().setSelected(model.getRow(0));
        model.getFilter().setFiltered(model.getRow(0), true, this);
        // Expects exactly one repaint per change: one for the selection and one for the filter.
        assertEquals(before + 2, repaints[0]);
        view.setModel(null);
    }

    @Test
    public void aModelsGeometryIsDrawnOverTheViewWithTheYAxisUp() {
        GeoComponent view = new GeoComponent();
        // The view is 200 by 100 and the square is 10 by 10. The asserts expect the scale to fit
        // the 100 px height, so model 0..10 maps to pixels 0..99.
        view.setSize(200, 100);
        TableGeoModel model = square(0, 0, 10, 10);
        view.addModel(model);
        Graphics2D g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setClip(0, 0, 200, 100);
        // The asserts run after a paint into an offscreen image with an explicit clip.
        view.paintComponent(g);
        // Y points up: model y 0 maps to the bottom pixel row, 99, and model y 10 maps to row 0.
        assertEquals(new Point2D.Double(0, 99), view.toViewPoint(0, 0));
        assertEquals(new Point2D.Double(99, 0), view.toViewPoint(10, 10));
        assertEquals(new Rectangle2D.Double(0, 0, 99, 99), view.getShape(model, 0).getBounds2D());
    }

    @Test
    public void addingASecondModelLeavesTheFirstModelsBounds() {
        GeoComponent view = new GeoComponent();
        TableGeoModel first = square(0, 0, 10, 10);
        TableGeoModel second = square(20, 20, 30, 30);
        view.addModel(first);
        view.addModel(second);
        // The first model's own bounds stay at 0..10, while the view's x axis grows to 30 to cover
        // the second square.
        assertEquals(new Rectangle2D.Double(0, 0, 10, 10), first.getBounds());
        assertEquals(30, view.getXAxis().getMaximum(), 0);
    }

    @Test
    public void polygonsBecomeViewShapesWithTheirHoles() {
        // Outer ring 0..10 and hole 4..6 become 0..100 and 40..60 in view space. (20,20) lies in
        // the ring and (50,50) lies in the hole.
        Shape donut = FACTORY.toShape(GEOMETRY.createPolygon(ring(0, 0, 10, 10), new LinearRing[]{ring(4, 4, 6, 6)}));
        assertEquals(new Rectangle2D.Double(0, 0, 100, 100), donut.getBounds2D());
        assertTrue(donut.contains(new Point2D.Double(20, 20)));
        assertFalse(donut.contains(new Point2D.Double(50, 50)));
        // Converting to an `Area` must keep the hole, so the shape's winding or path structure has
        // to carry it.
        Area filled = new Area(donut);
        assertTrue(filled.contains(20, 20));
        assertFalse(filled.contains(50, 50));

        // The unit squares at 0..1 and 20..21 become 0..10 and 200..210, so (100,100) falls in the
        // gap between them.
        Shape islands = new Area(FACTORY.toShape(GEOMETRY.createMultiPolygon(new Polygon[]{
                GEOMETRY.createPolygon(ring(0, 0, 1, 1), null), GEOMETRY.createPolygon(ring(20, 20, 21, 21), null)})));
        assertTrue(islands.contains(5, 5));
        assertTrue(islands.contains(205, 205));
        assertFalse(islands.contains(100, 100));
    }

    @Test
    public void simplifyDropsPointsCloserThanTheToleranceButKeepsTheEnds() {
        // 101 points 0.01 apart run from x 0 to 1. The test expects the result in view units: end
        // x 1 times 10 gives 10.
        Coordinate[] line = new Coordinate[101];
        for (int i = 0; i < line.length; i++) {
            line[i] = new Coordinate(i * 0.01, 0);
        }
        Coordinate[] simplified = FACTORY.simplify(line);
        // Fewer than 30 of the 101 collinear points may remain, while the first and last points
        // must survive.
        assertTrue(simplified.length < 30);
        assertEquals(0, simplified[0].x, 1e-12);
        assertEquals(10, simplified[simplified.length - 1].x, 1e-9);
    }

    @Test
    public void aStyledLabelPaintsItsIconBesideTheText() {
        // A solid red 10 by 10 icon, so any pixel the icon covers reads exactly red.
        BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        EnhancedJLabel label = new EnhancedJLabel();
        label.setIcon(new ImageIcon(red));
        label.setText("Label");
        // With the shadow effect on, the icon pixels must still be pure red.
        label.setEffect(LabelStyle.Shadow);
        // Left alignment places the icon at x 0.
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setSize(100, 20);
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        label.paint(g);
        g.dispose();
        // A 10 px icon centred in the 20 px label height spans rows 5 to 14.
        for (int x = 0; x < 10; x++) {
            for (int y = 5; y < 15; y++) {
                assertEquals(Color.red.getRGB(), image.getRGB(x, y));
            }
        }
    }
}
