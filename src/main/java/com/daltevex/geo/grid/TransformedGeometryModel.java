/*
 * Holds a warped copy of a model's geometries. The constructor clones each row's geometry, moves
 * every coordinate with the coordinate filter the Projection supplies, and stores the result with
 * one entry per row, accumulating bounds as it goes. Geometry and bounds queries read that list,
 * while table, row, range, selection and filter queries pass through to the delegate. Images,
 * label selection and color maps return null.
 */
package com.daltevex.geo.grid;

import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.daltevex.colormap.ColorMap;
import com.daltevex.data.table.Column;
import com.daltevex.data.table.Row;
import com.daltevex.filter.MutableFilter;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.model.ModelListener;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.util.value.ValueModel;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.table.TableModel;

public class TransformedGeometryModel implements GeoModel {

    /**
     * Source of the geometries that get warped, and target of all table, selection and filter
     * queries.
     */
    private GeoModel delegate;
    /**
     * Warped geometries indexed by row; a row without geometry holds null so later rows keep their
     * index.
     */
    private final LinkedList elements;
    private Rectangle2D.Double bounds;

    public TransformedGeometryModel(GeoModel delegate, SquareGridModel grid, Projection projection) {
        this.delegate = delegate;
        elements = new LinkedList();
        bounds = null;
        // One filter is obtained once and applied to every row's clone.
        CoordinateFilter filter = projection.getCoordinateFilter();
        // Rows are counted from the grid model but geometries are read from the delegate, so the
        // delegate needs at least grid.getRowCount() rows.
        for (int row = 0; row < grid.getRowCount(); row++) {
            Geometry geometry = delegate.getGeometry(row);
            if (geometry != null) {
                // Works on a clone rather than the delegate's geometry; geometryChanged then drops
                // JTS's cached envelope, which the bounds code reads.
                Geometry transformed = (Geometry) geometry.clone();
                transformed.apply(filter);
                transformed.geometryChanged();
                // Any result that is not a Polygon is cast to MultiPolygon.
                if (transformed instanceof Polygon) {
                    addShape((Polygon) transformed);
                } else {
                    addComposite((MultiPolygon) transformed);
                }
            } else {
                addShape(null);
            }
        }
        // Rebuilds bounds from the stored list; they stay null if every row was null.
        updateBounds();
    }


    /**
     * Unions the shape's envelope into bounds, or starts bounds from it, then appends the shape,
     * even a null, as the next row.
     */
    public void addShape(Polygon shape) {
        if (shape != null) {
            Envelope envelope = shape.getEnvelopeInternal();
            if (bounds != null) {
                bounds.add(envelope.getMinX(), envelope.getMinY());
                bounds.add(envelope.getMaxX(), envelope.getMaxY());
            } else {
                bounds = new Rectangle2D.Double(envelope.getMinX(),
                        envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
            }
        }
        elements.add(shape);
    }

    public void addComposite(MultiPolygon composite) {

        if (composite != null) {
            Envelope envelope = composite.getEnvelopeInternal();
            if (bounds != null) {
                bounds.add(envelope.getMinX(), envelope.getMinY());
                bounds.add(envelope.getMaxX(), envelope.getMaxY());
            } else {
                bounds = new Rectangle2D.Double(envelope.getMinX(),
                        envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
            }
        }
        elements.add(composite);
    }

    public Image getImage(int row) {
        return null;
    }

    public MutableSingleSelection getImageColumnSelection() {
        return null;
    }

    private void updateBounds() {
        bounds = null;
        for (int i = 0; i < getRowCount(); i++) {
            Geometry geometry = getGeometry(i);
            if (geometry != null) {
                Envelope envelope = geometry.getEnvelopeInternal();
                if (bounds != null) {
                    bounds.add(envelope.getMinX(), envelope.getMinY());
                    bounds.add(envelope.getMaxX(), envelope.getMaxY());
                } else {
                    bounds = new Rectangle2D.Double(envelope.getMinX(),
                            envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
                }
            }
        }
    }

    /**
     * Returns the model's own rectangle, so changes made by a caller alter the model's bounds.
     */
    public Rectangle2D.Double getBounds() {
        return bounds;
    }

    /**
     * Indexes the list built in the constructor, which has one entry per grid row; LinkedList.get
     * walks the list to reach it.
     */
    public Geometry getGeometry(int row) {
        return (Geometry) elements.get(row);
    }

    public TableModel getTableModel() {
        return delegate.getTableModel();
    }

    public Row getRow(int tableIndex) {
        return delegate.getRow(tableIndex);
    }

    public MutableSingleSelection getRowSelection() {
        return delegate.getRowSelection();
    }

    public MutableSingleSelection getLabelSelection() {
        return null;
    }

    public ValueModel getRange(Column column) {
        return delegate.getRange(column);
    }

    public ColorMap getColorMap(Column column) {
        return null;
    }

    public MutableSingleSelection getHighlightSelection() {
        return delegate.getHighlightSelection();
    }

    public MutableSingleSelection getSingleSelection() {
        return delegate.getSingleSelection();
    }

    public MutableSelection getMultiSelection() {
        return delegate.getMultiSelection();
    }

    public MutableFilter getFilter() {
        return delegate.getFilter();
    }

    public void addListener(ModelListener modelListener) {
        // do nothing
    }

    public void removeListener(ModelListener modelListener) {
        // do nothing
    }


    /**
     * Reports the delegate's count, not the size of the stored list.
     */
    public int getRowCount() {
        return delegate.getRowCount();
    }
}
