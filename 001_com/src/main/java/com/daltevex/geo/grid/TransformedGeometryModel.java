package com.daltevex.geo.grid;

import com.b.a.c.c;
import com.b.a.c.h;
import com.b.a.c.i;
import com.b.a.c.v;
import com.b.a.c.x;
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

/**
 * Holds each delegate geometry after it has been run through the projection's coordinate filter,
 * one element per row. Tables, selections and the filter stay delegated.
 */
public class TransformedGeometryModel implements GeoModel {

    private GeoModel delegate;
    private final LinkedList elements;
    private Rectangle2D.Double bounds;

    public TransformedGeometryModel(GeoModel delegate, SquareGridModel grid, Projection projection) {
        this.delegate = delegate;
        elements = new LinkedList();
        bounds = null;
        // The same filter instance is applied to every row.
        c filter = projection.getCoordinateFilter();
        // Rows are iterated by grid count but read from the delegate, and getRowCount reports the
        // delegate's count. The two models must have the same number of rows.
        for (int row = 0; row < grid.getRowCount(); row++) {
            i geometry = delegate.getGeometry(row);
            if (geometry != null) {
                i transformed = (i) geometry.clone();
                transformed.a(filter);
                transformed.j();
                // Any result that is not an x is cast to v.
                if (transformed instanceof x) {
                    addShape((x) transformed);
                } else {
                    addComposite((v) transformed);
                }
            } else {
                // Null rows keep their slot so indices stay aligned with the delegate.
                addShape(null);
            }
        }
        // Recomputed over getRowCount() rows, which indexes elements by the delegate's count.
        updateBounds();
    }


    /**
     * A null shape is stored as a placeholder. Bounds grow only for non-null envelopes.
     */
    public void addShape(x shape) {
        if (shape != null) {
            h envelope = shape.i();
            if (bounds != null) {
                bounds.add(envelope.f(), envelope.h());
                bounds.add(envelope.g(), envelope.i());
            } else {
                bounds = new Rectangle2D.Double(envelope.f(),
                        envelope.h(), envelope.d(), envelope.e());
            }
        }
        elements.add(shape);
    }

    public void addComposite(v composite) {

        if (composite != null) {
            h envelope = composite.i();
            if (bounds != null) {
                bounds.add(envelope.f(), envelope.h());
                bounds.add(envelope.g(), envelope.i());
            } else {
                bounds = new Rectangle2D.Double(envelope.f(),
                        envelope.h(), envelope.d(), envelope.e());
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

    /**
     * Stays null if no row has geometry.
     */
    private void updateBounds() {
        bounds = null;
        for (int i = 0; i < getRowCount(); i++) {
            i geometry = getGeometry(i);
            if (geometry != null) {
                h envelope = geometry.i();
                if (bounds != null) {
                    bounds.add(envelope.f(), envelope.h());
                    bounds.add(envelope.g(), envelope.i());
                } else {
                    bounds = new Rectangle2D.Double(envelope.f(),
                            envelope.h(), envelope.d(), envelope.e());
                }
            }
        }
    }

    public Rectangle2D.Double getBounds() {
        return bounds;
    }

    public i getGeometry(int row) {
        return (i) elements.get(row);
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

    /**
     * The contents are fixed at construction, so listeners are never called.
     */
    public void addListener(ModelListener modelListener) {
        // do nothing
    }

    public void removeListener(ModelListener modelListener) {
        // do nothing
    }


    public int getRowCount() {
        return delegate.getRowCount();
    }
}
