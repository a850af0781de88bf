/*
 * Adapts a Swing TableModel into a GeoModel. The first column whose class is a JTS Geometry
 * supplies each row's geometry, and the union of their envelopes becomes the bounds. Each instance
 * builds its own selection, filter and highlight objects. Column ranges are computed lazily from
 * TableStatistics and cached. Bounds are recomputed only when setGeometryColumn picks a different
 * column or updateBounds is called, so later table edits leave them as they were.
 */
package com.daltevex.geo.model;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.daltevex.colormap.ColorMap;
import com.daltevex.data.table.Column;
import com.daltevex.data.table.Row;
import com.daltevex.data.table.RowFactory;
import com.daltevex.data.table.TableStatistics;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.palette2.DefaultColorRamp;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.util.value.DefaultValueModel;
import com.daltevex.util.value.ValueModel;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class TableGeoModel implements GeoModel {
    protected final TableModel tableModel;
    private final TableStatistics statistics;

	/**
	 * Stays -1 when no column holds geometries, in which case the constructor never computes
	 * bounds and they remain null.
	 */
	private int geometryColumn = -1;
    protected Rectangle2D.Double bounds = null;

    private MutableSingleSelection singleSelection;
    private MutableSelection multiSelection;
    private MutableFilter filter;
    private MutableSingleSelection rowSelection;
    private MutableSingleSelection imageColumnSelection;
    private MutableSingleSelection labelSelection;
    /**
     * Both maps are keyed by Column, so Column equality decides whether two lookups share one
     * entry.
     */
    private Map ranges;
    private Map colorMaps;

    private final MutableSingleSelection highlightSelection = new SimpleSingleSelection();

    protected final List listeners;

    /**
     * Scans columns left to right and stops at the first whose declared class is Geometry or a
     * subclass, which also computes the bounds. The selections, filter and maps are created
     * afterwards.
     */
    public TableGeoModel(TableModel tableModel) {
        this.tableModel = tableModel;
        statistics = new TableStatistics(tableModel);

		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			if (Geometry.class.isAssignableFrom(tableModel.getColumnClass(i))) {
				setGeometryColumn(i);
				break;
			}
		}

        singleSelection = new SimpleSingleSelection();
        multiSelection = new SimpleSelection();
        filter = new SimpleFilter();
        rowSelection = new SimpleSingleSelection();
        imageColumnSelection = new SimpleSingleSelection();
        labelSelection = new SimpleSingleSelection();

        colorMaps = new HashMap();
        ranges = new HashMap();

        highlightSelection.setSelected(new DefaultColorRamp());

        listeners = new ArrayList();
    }

	public void setGeometryColumn(int columnIndex) {
		// The same index returns early, so repeating the call doesn't rescan every row.
		if (this.geometryColumn != columnIndex) {
			this.geometryColumn = columnIndex;
			updateBounds();
		}
	}

	/**
	 * Grows one rectangle by each non-empty envelope's corners; with no rows, or only null or
	 * empty geometries, bounds ends null. Example: envelopes (0,0)-(2,1) and (5,-3)-(6,0) give x
	 * 0..6 and y -3..1.
	 */
	protected void updateBounds() {
        bounds = null;
		for (int i = 0; i < getRowCount(); i++) {
			final Geometry geometry = getGeometry(i);
			if (geometry != null) {
                try {
                    final Envelope envelopeInternal = geometry.getEnvelopeInternal();
                    // Only the value from geometry.getEnvelopeInternal() is read here; rows where its
                    // isNull() is true add nothing.
                    if (!envelopeInternal.isNull()) {
                        if (bounds != null) {
                            bounds.add(envelopeInternal.getMinX(), envelopeInternal.getMinY());
                            bounds.add(envelopeInternal.getMaxX(), envelopeInternal.getMaxY());
                        } else {
                            bounds = new Rectangle2D.Double(envelopeInternal.getMinX(), envelopeInternal.getMinY(), envelopeInternal.getWidth(), envelopeInternal.getHeight());
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from one row is printed with its geometry, and the
                    // scan goes on with the next row.
                    System.err.println(geometry);
                    e.printStackTrace();
                }
            }
		}
	}

    /**
     * Gets the geometry for the specified row.
     */
    public Geometry getGeometry(int row) {
        // The cast requires every value in the geometry column to be a Geometry or null.
        return (Geometry) tableModel.getValueAt(row, geometryColumn);
    }

    public Image getImage(int row) {
        // Requires a Column to be selected in imageColumnSelection, and the cell in that column
        // must be an Image or null.
        return (Image) tableModel.getValueAt(row, ((Column) imageColumnSelection.getSelected()).getColumn());
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public Rectangle2D.Double getBounds() {
        return bounds;
    }

    public Row getRow(int modelRow) {
        return RowFactory.createRow(tableModel, modelRow);
    }

    /**
     * Builds a new Column wrapper on every call.
     */
    public Column getColumn2(int modelColumn) {
        return new Column(tableModel, modelColumn);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public MutableSingleSelection getRowSelection() {
        return rowSelection;
    }

    public MutableSingleSelection getImageColumnSelection() {
        return imageColumnSelection;
    }

    public MutableSingleSelection getLabelSelection() {
        return labelSelection;
    }

    public ColorMap getColorMap(Column column) {
        // No entry is created here, so a column with no stored map yields null.
        if (colorMaps.containsKey(column)) {
            return (ColorMap) colorMaps.get(column);
        } else {
            return null;
        }
    }

    public ValueModel getRange(Column column) {
        // A cached range is returned as the same object, so every caller shares one mutable range
        // per column.
        if (ranges.containsKey(column)) {
            return (ValueModel) ranges.get(column);
        } else {
            final Number lower = statistics.getValue(column, TableStatistics.MIN);
            final Number upper = statistics.getValue(column, TableStatistics.MAX);
            if (lower != null && upper != null) {
                final double min = lower.doubleValue();
                final double max = upper.doubleValue();

                // Built from min, max - min, min and max. Example: min 2 and max 10 give 2, 8, 2,
                // 10, a range that starts at the minimum and spans the whole column.
                final DefaultValueModel range = new DefaultValueModel(min, max - min, min, max);
                ranges.put(column, range);

                return range;
            } else {
                return null;
            }
        }
    }

    public MutableSingleSelection getHighlightSelection() {
        return highlightSelection;
    }

    public MutableSingleSelection getSingleSelection() {
        return singleSelection;
    }

    public MutableSelection getMultiSelection() {
        return multiSelection;
    }

    public MutableFilter getFilter() {
        return filter;
    }

    public void addListener(ModelListener listener) {
        // No duplicate check; remove drops only the first equal entry.
        listeners.add(listener);
    }

    public void removeListener(ModelListener listener) {
        listeners.remove(listener);
    }
}
