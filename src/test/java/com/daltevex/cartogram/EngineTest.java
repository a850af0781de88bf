/*
 * Builds a geo table of two touching unit squares with populations 1 and 3 and runs the cartogram
 * Engine on the population column. It checks that the output keeps both rows, their names and
 * order, and that the eastern square ends up more than twice the western one's area. A second run
 * differs only in its last constructor argument, a lambda returning true instead of false, and
 * must leave no output map.
 */
package com.daltevex.cartogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import com.daltevex.data.table.Column;
import com.daltevex.geo.model.TableGeoModel;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import org.junit.Test;

public class EngineTest {

    private static Geometry square(GeometryFactory factory, double x) {
        // The ring repeats its first coordinate as the last, as a JTS linear ring must be closed;
        // x=0 and x=1 give two squares sharing the edge x=1.
        return factory.createPolygon(factory.createLinearRing(new Coordinate[]{
                new Coordinate(x, 0), new Coordinate(x + 1, 0), new Coordinate(x + 1, 1),
                new Coordinate(x, 1), new Coordinate(x, 0)}), null);
    }

    /** Two unit squares side by side; the second holds three times the population. */
    private static TableGeoModel map() {
        GeometryFactory factory = new GeometryFactory();
        // Row order sets output order: West is row 0 and East is row 1, which the assertions below
        // index by.
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"West", 1.0, square(factory, 0)},
                {"East", 3.0, square(factory, 1)}}, new Object[]{"Name", "Population", "Shape"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // DefaultTableModel reports Object for every column, so this override gives column
                // 2 Geometry, column 1 Double and the rest String.
                return column == 2 ? Geometry.class : column == 1 ? Double.class : String.class;
            }
        };
        return new TableGeoModel(table);
    }

    @Test
    public void regionsGrowWithTheirPopulation() {
        TableGeoModel map = map();
        // Column 1 is Population, so the engine sizes regions by 1.0 and 3.0.
        Engine engine = new Engine(map, new SimpleSingleSelection<Column>(map.getColumn2(1)), null, () -> false);
        engine.run();

        OutputLayerModel cartogram = engine.getOutputMap();
        assertNotNull(cartogram);
        assertEquals(2, cartogram.getRowCount());
        double west = cartogram.getGeometry(0).getArea();
        double east = cartogram.getGeometry(1).getArea();
        // Both squares start with area 1; the test asks only for more than double, not the exact
        // 3:1 ratio of the populations.
        assertTrue("east " + east + " should outgrow west " + west, east > 2 * west);
        // The name column must be carried into the output table unchanged and in its row.
        assertEquals("East", cartogram.getTableModel().getValueAt(1, 0));
    }

    @Test
    public void cancelledRunLeavesNoCartogram() {
        TableGeoModel map = map();
        Engine engine = new Engine(map, new SimpleSingleSelection<Column>(map.getColumn2(1)), null, () -> true);
        engine.run();
        assertNull(engine.getOutputMap());
    }
}
