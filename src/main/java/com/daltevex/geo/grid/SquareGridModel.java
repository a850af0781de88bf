/*
 * Builds a normalized copy of another GeoModel's geometries. The constructor picks a power-of-two
 * cell count, splits it between the axes by the source's aspect ratio, and pads the source extent
 * into a grid of square cells. It then rescales each polygon or multipolygon into cell units and
 * stores one entry per source row. Geometry and bounds queries read that list, table, row, range,
 * selection and filter queries pass through to the source model, and images, label selection and
 * color maps return null.
 */
package com.daltevex.geo.grid;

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

public class SquareGridModel implements GeoModel {

    /**
     * The limiting axis of the grid spans this multiple of the source extent, centred on the
     * source centre.
     */
    double paddingRatio = 1.5d;
    /**
     * log2 of the target total cell count; 18 aims at 2^18 cells, split between the axes below.
     */
    double sizeBias = 18d;

    /**
     * Cell size and the padded grid's lower corner in world units; the normalizers read these to
     * map world coordinates to cell units.
     */
    final double cellWidth;
    final double cellHeight;
    final double minX;
    final double minY;

    /**
     * Holds one geometry or null per source row, in source order, so row indices match the
     * delegate's.
     */
    private final LinkedList elements;
    private Rectangle2D.Double bounds = null;
    private GeoModel delegate;
    private final int cellCountX;
    private final int cellCountY;
    private final double maxX;
    private final double maxY;

    public SquareGridModel(GeoModel original) {
        delegate = original;
        elements = new LinkedList();
        this.bounds = null;

        double originalMaxX = original.getBounds().getMaxX();
        double originalMaxY = original.getBounds().getMaxY();
        double originalMinX = original.getBounds().getMinX();
        double originalMinY = original.getBounds().getMinY();

        int x;
        int y;


        double d;


        // round log2 of the aspect ratio to the nearest integer
        if (Math.ceil(Math.log((originalMaxX - originalMinX) / (originalMaxY - originalMinY)) / Math.log(2)) + Math.floor(Math.log((originalMaxX - originalMinX) / (originalMaxY - originalMinY)) / Math.log(2)) > 2 * Math.log((originalMaxX - originalMinX) / (originalMaxY - originalMinY)) / Math.log(2)) {
            d = (int) Math.floor(Math.log((originalMaxX - originalMinX) / (originalMaxY - originalMinY)) / Math.log(2));
        } else {
            d = (int) Math.ceil(Math.log((originalMaxX - originalMinX) / (originalMaxY - originalMinY)) / Math.log(2));
        }


        // split the 2^sizeBias cells between both axes according to the aspect ratio
        x = (int) Math.pow(2, (int) (0.5d * (d + sizeBias)));
        y = (int) Math.pow(2, (int) (0.5d * (sizeBias - d)));


        // check for horizontal or vertical orientation and adjust scales
        // accordingly
        // create padded world map
        if (((originalMaxX - originalMinX) / x)
                > ((originalMaxY - originalMinY) / y)) {
            maxX = 0.5 * ((1.0 + paddingRatio) * originalMaxX + (1.0 - paddingRatio) * originalMinX);
            minX = 0.5 * ((1.0 - paddingRatio) * originalMaxX + (1.0 + paddingRatio) * originalMinX);
            maxY = 0.5 * (originalMaxY + originalMinY + (maxX - minX) * y / x);
            minY = 0.5 * (originalMaxY + originalMinY - (maxX - minX) * y / x);

        } else {
            maxY = 0.5 * ((1.0 + paddingRatio) * originalMaxY + (1.0 - paddingRatio) * originalMinY);
            minY = 0.5 * ((1.0 - paddingRatio) * originalMaxY + (1.0 + paddingRatio) * originalMinY);
            maxX = 0.5 * (originalMaxX + originalMinX + (maxY - minY) * x / y);
            minX = 0.5 * (originalMaxX + originalMinX - (maxY - minY) * x / y);
        }
        cellCountX = x;
        cellCountY = y;
        cellWidth = (maxX - minX) / cellCountX;
        cellHeight = (maxY - minY) / cellCountY;

        // Cells are square by construction up to rounding; this 0.001 relative check only prints a
        // warning and construction continues.
        if (Math.abs(cellWidth / cellHeight - 1) > 0.001) {
            System.err.println("WARNING: Area elements are not square: " + cellWidth + " : " + cellHeight);
        }

        // Each source row adds exactly one element, null for missing or unsupported geometry,
        // which keeps row numbers aligned.
        for (int i = 0; i < original.getRowCount(); i++) {
            Geometry geometry = original.getGeometry(i);
            if (geometry instanceof MultiPolygon) {
                // The clone is normalized rather than the source's geometry, and geometryChanged
                // clears JTS's cached envelope after the coordinates move.
                final Geometry normalized = (Geometry) geometry.clone();
                normalized.apply(new PolygonNormalizer(this));
                normalized.geometryChanged();
                addComposite((MultiPolygon) normalized);
            } else if (geometry instanceof MultiPolygon || geometry instanceof Polygon) {
                final Geometry normalized = (Geometry) geometry.clone();
                normalized.apply(new LineNormalizer(this));
                normalized.geometryChanged();
                addShape((Polygon) normalized);
            } else if (geometry != null) {
                System.err.println("Unsupported geometry for " + geometry.getClass());
                addShape(null);
            } else {
                addShape(null);
            }
        }

        // Bounds come out in cell units, unlike getMinX and the other extent getters, which return
        // the padded world extent.
        updateBounds();
    }

    /**
     * Grows bounds to include the shape's envelope, or starts a new rectangle when none exists,
     * then appends the shape even when it is null so the row is kept.
     */
    public void addShape(Polygon shape) {
        if (shape != null) {
            Envelope envelope = shape.getEnvelopeInternal();
            if (bounds != null) {
                bounds.add(envelope.getMinX(), envelope.getMinY());
                bounds.add(envelope.getMaxX(), envelope.getMaxY());
            } else {
                bounds = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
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
                bounds = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
            }
        }
        elements.add(composite);
    }

    /**
     * Rebuilds bounds from every stored geometry; they stay null when every row is null or the
     * model is empty.
     */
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
                    bounds = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
                }
            }
        }
    }


    /**
     * Returns the model's own rectangle, not a copy.
     */
    public Rectangle2D.Double getBounds() {
        return bounds;
    }


    /**
     * LinkedList.get walks the list, so each lookup takes time proportional to the row index.
     */
    public Geometry getGeometry(int row) {
        return (Geometry) elements.get(row);
    }


    public Image getImage(int row) {
        return null;
    }


    public MutableSingleSelection getImageColumnSelection() {
        return null;
    }


    public int getRowCount() {
        return elements.size();
    }


    public TableModel getTableModel() {
        return delegate.getTableModel();
    }

    public int getCellCountX() {
        return cellCountX;
    }

    public int getCellCountY() {
        return cellCountY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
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
}
