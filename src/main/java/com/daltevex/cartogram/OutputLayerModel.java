/*
 * Builds the cartogram geometries once, in the constructor. It clones each row's geometry from the
 * original map and applies the engine's coordinate transform. The result list is indexed like the
 * original rows, and the bounds are the union of their envelopes. Rows, tables, selections, colour
 * maps, filter and listeners all pass straight through to the original model.
 */
package com.daltevex.cartogram;

import com.daltevex.colormap.ColorMap;
import com.daltevex.data.table.Column;
import com.daltevex.data.table.Row;
import com.daltevex.filter.MutableFilter;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.model.ModelListener;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.util.value.ValueModel;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The cartogram: the original map's geometries moved by the engine's transform. Everything but the
 * geometries and their bounds comes from the original map.
 */
public class OutputLayerModel implements GeoModel {

    private final GeoModel original;
    /**
     * Has one entry per original row, with null where the original had no geometry, so row indices
     * match the original's.
     */
    private final List geometries = new ArrayList();
    /**
     * Stays null if no transformed geometry has a non-empty envelope.
     */
    private Rectangle2D.Double bounds;

    public OutputLayerModel(GeoModel original, InputLayerModel inputMap, Engine engine) {
        this.original = original;
        final CoordinateFilter transform = engine.transf();
        for (int row = 0; row < original.getRowCount(); row++) {
            final Geometry geometry = original.getGeometry(row);
            if (geometry == null) {
                geometries.add(null);
                continue;
            }
            // The clone is transformed in place, which leaves the original map's geometry
            // unchanged.
            final Geometry transformed = (Geometry) geometry.clone();
            transformed.apply(transform);
            // Resets the geometry's cached envelope, so getEnvelopeInternal reflects the moved
            // coordinates.
            transformed.geometryChanged();
            geometries.add(transformed);
            final Envelope envelope = transformed.getEnvelopeInternal();
            // Empty geometries have a null envelope and add nothing to the bounds.
            if (!envelope.isNull()) {
                if (bounds == null) {
                    bounds = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
                } else {
                    // Adding both corners forms the union. For example, (0,0)-(2,1) and
                    // (1,-1)-(3,2) give x 0, y -1, width 3, height 3.
                    bounds.add(envelope.getMinX(), envelope.getMinY());
                    bounds.add(envelope.getMaxX(), envelope.getMaxY());
                }
            }
        }
    }

    public Geometry getGeometry(int row) {
        return (Geometry) geometries.get(row);
    }

    public Image getImage(int row) {
        return original.getImage(row);
    }

    /**
     * This is the row count at construction, taken from the stored geometry list rather than from
     * the original.
     */
    public int getRowCount() {
        return geometries.size();
    }

    /**
     * Returns null when no row contributed an envelope.
     */
    public Rectangle2D.Double getBounds() {
        return bounds;
    }

    public Row getRow(int modelRow) {
        return original.getRow(modelRow);
    }

    public TableModel getTableModel() {
        return original.getTableModel();
    }

    public MutableSingleSelection getRowSelection() {
        return original.getRowSelection();
    }

    public MutableSingleSelection getImageColumnSelection() {
        return original.getImageColumnSelection();
    }

    public MutableSingleSelection getLabelSelection() {
        return original.getLabelSelection();
    }

    public ValueModel getRange(Column column) {
        return original.getRange(column);
    }

    public ColorMap getColorMap(Column column) {
        return original.getColorMap(column);
    }

    public MutableSingleSelection getHighlightSelection() {
        return original.getHighlightSelection();
    }

    public MutableSingleSelection getSingleSelection() {
        return original.getSingleSelection();
    }

    public MutableSelection getMultiSelection() {
        return original.getMultiSelection();
    }

    public MutableFilter getFilter() {
        return original.getFilter();
    }

    /**
     * Listeners are registered on the original model; the geometries stored here are built only in
     * the constructor.
     */
    public void addListener(ModelListener listener) {
        original.addListener(listener);
    }

    public void removeListener(ModelListener listener) {
        original.removeListener(listener);
    }
}
