/*
 * Declares what a geographic view reads from a row-based data source: each row's geometry and
 * image, the row count and overall bounds, row and table access, and the shared selection, filter,
 * range and color-map objects that views listen to and change. GeoComponent registers repaint
 * listeners on the single, multi and row selections and on the filter of the model it listens to.
 */
package com.daltevex.geo.model;

import com.vividsolutions.jts.geom.Geometry;
import com.daltevex.colormap.ColorMap;
import com.daltevex.data.table.Column;
import com.daltevex.data.table.Row;
import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.util.value.ValueModel;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableModel;

public interface GeoModel {

    /**
     * Gets the geometry for the specified row.
     */
    public Geometry getGeometry(int row);
    public Image getImage(int row);

    public int getRowCount();

    /**
     * May be null; TableGeoModel returns null when no row has a non-empty geometry.
     */
    public Rectangle2D.Double getBounds();

    public Row getRow(int modelRow);
    public TableModel getTableModel();

    public MutableSingleSelection getRowSelection();
    public MutableSingleSelection getImageColumnSelection();
    public MutableSingleSelection getLabelSelection();
    public ValueModel getRange(Column column);
    public ColorMap getColorMap(Column column);

    public MutableSingleSelection getHighlightSelection();
    public MutableSingleSelection getSingleSelection();
    public MutableSelection getMultiSelection();
    public MutableFilter getFilter();

    public void addListener(ModelListener listener);
    public void removeListener(ModelListener listener);



}
