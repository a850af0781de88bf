/*
 * Lays out tree map nodes as map regions: each leaf takes its shape from a JTS Geometry column
 * scaled onto the screen, and each inner node takes the union of its children's shapes. When the
 * settings name a valid size field, a Projection distorts the table's geometries and the same leaf
 * and union pass runs again on its result. That second pass replaces the plain map only if the
 * worker was not cancelled. computeScreenTransform fits world bounds into the screen without
 * stretching, and createProjection wraps the two axis transforms as a ShapeFactory.
 */
package com.daltevex.treemap.v3.settings.algorithm;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.daltevex.geo.grid.Cancellable;
import com.daltevex.geo.grid.Projection;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.model.TableGeoModel;
import com.daltevex.geo.render.Projector;
import com.daltevex.geo.render.ShapeFactory;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapWorker;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class CartogramAlgorithm extends AbstractAlgorithm {

    /**
     * Simplification tolerance given to every ShapeFactory built by createProjection; it is
     * separate from the .1 tolerance set on the cartogram Projection.
     */
    private double tolerance = 0.125;

    @Override
    public void startLayout(final Rectangle2D screenBounds, final TreeMapModel model, final Object root, final TreeMapWorker worker) {
        // Only the first column whose class is Geometry or a subtype is used; any later geometry
        // column is ignored.
        TreeMapField geometryField = null;
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (Geometry.class.isAssignableFrom(model.getColumnClass(i))) {
                geometryField = model.getTreeMapField(i);
                break;
            }
        }

        if (geometryField != null && geometryField.isValid()) {
            computeBounds(model, root, geometryField);

            final MutableSingleSelection selection = new SimpleSingleSelection();
            final TreeMapField f = model.getSettings().getSizeTreeMapField();
            TableGeoModel tableGeoModel = new TableGeoModel(((MTreeMapModel)model).getTableModel());
            // Selects the table column whose index matches the size field; Projection receives
            // this selection along with the table geo model.
            selection.setSelected(tableGeoModel.getColumn2(f.getIndex()));

            ShapeFactory projectorByRaw = computeScreenTransform(screenBounds, tableGeoModel.getBounds());
            for (Object node : model.depthFirstIterator(root)) {
                if (model.isLeaf(node)) {
                    Geometry p = (Geometry) geometryField.getValue(node);
                    model.setShape(node, projectorByRaw.toShape(p));
                } else {
                    // An inner node's shape is the union of its children's current shapes;
                    // children without a shape are skipped, so a correct union needs the children
                    // visited first.
                    final Area area = new Area();
                    for (Object child : model.getChildren(node)) {
                        Shape shape = model.getShape(child);
                        if (shape != null) {
                            area.add(new Area(shape));
                        }
                    }
                    model.setShape(node, area);
                }
            }

            if (model.getSettings().getSizeTreeMapField().isValid()) {
                // Forwards the worker's cancel state to the projection while it computes.
                Projection projection = new Projection(tableGeoModel, selection, null, new Cancellable() {
                    public boolean isCancelled() {
                        return worker.isCancelled();
                    }
                });

                projection.setTolerance(.1);
                projection.compute();
                // On cancel, the undistorted shapes from the first pass are left in place.
                if (!worker.isCancelled()) {
                    GeoModel geoModel = projection.getResult();
                    ShapeFactory cartogramByRaw = computeScreenTransform(screenBounds, geoModel.getBounds());
                    for (Object node : model.depthFirstIterator(root)) {
                        if (model.isLeaf(node)) {
                            // Cartogram geometries are looked up by table row, so every leaf must
                            // be an AbstractTreeMapNode or this cast fails.
                            Geometry p = geoModel.getGeometry(((AbstractTreeMapNode) node).getRow());
                            model.setShape(node, cartogramByRaw.toShape(p));
                        } else {
                            final Area area = new Area();
                            for (Object child : model.getChildren(node)) {
                                Shape shape = model.getShape(child);
                                if (shape != null) {
                                    area.add(new Area(shape));
                                }
                            }
                            model.setShape(node, area);
                        }
                    }
                }
            }
        } else {
            // With no usable geometry column, every node except root is cleared to a null shape;
            // root keeps whatever shape it already has.
            for (Object node : iterator(model, root)) {
                if (node != root) {
                    model.setShape(node, null);
                }
            }
        }
    }

    /**
     * Maps world coordinates onto the screen with one uniform scale, padding the world extent on
     * the axis that has spare room so the map sits centred.
     */
    private ShapeFactory computeScreenTransform(final Rectangle2D screenBounds, final Rectangle2D worldBounds) {
        final double worldWidth = worldBounds.getWidth();
        final double worldHeight = worldBounds.getHeight();
        final double width = screenBounds.getWidth();
        final double height = screenBounds.getHeight();

        // The smaller of the two screen-per-world scales, so the whole world fits. Example: world
        // 100x50 on screen 400x100 gives scales 4 and 2, so aspect is 2.
        final double aspect = Math.min(width / worldWidth, height / worldHeight);
        final double projectedWidth = width / aspect;
        final double projectedHeight = height / aspect;
        // In the example the screen spans 200x50 world units, so dx is 100 and dy is 0.
        final double dx = projectedWidth - worldWidth;
        final double dy = projectedHeight - worldHeight;

        // Half the padding goes on each side; right and bottom hold padded extents (200 and 50 in
        // the example), which is why the intervals end at left + right and top + bottom.
        final double left = worldBounds.getX() - dx / 2;
        final double right = worldBounds.getWidth() + dx;
        final double top = worldBounds.getY() - dy / 2;
        final double bottom = worldBounds.getHeight() + dy;

        return createProjection(
                new SimpleOneDScreenTransform(new SimpleBoundedInterval(left, right, left, left + right), (int) screenBounds.getWidth()),
                new SimpleOneDScreenTransform(new SimpleBoundedInterval(top, bottom, top, top + bottom), (int) screenBounds.getHeight(), false, true));
    }

    protected Rectangle2D computeBounds(final TreeMapModel model, final Object root, final TreeMapField field) {
        Rectangle2D bounds = null;
        for (Object node : iterator(model, root)) {
            Geometry geometry = (Geometry) field.getValue(node);
            if (geometry != null) {
                try {
                    Envelope envelope = geometry.getEnvelopeInternal();
                    if (!envelope.isNull()) {
                        if (bounds != null) {
                            bounds.add(envelope.getMinX(), envelope.getMinY());
                            bounds.add(envelope.getMaxX(), envelope.getMaxY());
                        } else {
                            // The first non-empty envelope seeds the rectangle; each later one
                            // grows it by its min and max corners.
                            bounds = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading one envelope is printed and that node
                    // is skipped, so the others still count; the result is null if no envelope
                    // qualifies.
                    e.printStackTrace();
                }
            }
        }

        return bounds;
    }

    /**
     * Each coordinate is mapped axis by axis through the given transforms; getScale is fixed at
     * 1.0.
     */
    ShapeFactory createProjection(final OneDScreenTransform xTransform, final OneDScreenTransform yTransform) {
        return new ShapeFactory(new Projector() {
            public Point2D toViewPoint(Coordinate geoPoint) {
                double x = xTransform.worldToScreenPrecise(geoPoint.x);
                double y = yTransform.worldToScreenPrecise(geoPoint.y);
                return new Point2D.Double(x, y);
            }

            public double getScale() {
                return 1.0;
            }
        }, tolerance);
    }

    /**
     * Performs no layout and returns false; all shapes are assigned in startLayout.
     */
    public boolean breadthFirstLayout(Shape bounds, MutableTreeMapNode parent, MutableTreeMapNode[] children, double value, int numLevels, int childCount, TreeMapWorker worker) {
        return false;
    }

    public boolean isCompatible(Shape bounds) {
        return bounds instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Cartogram";
    }
}
