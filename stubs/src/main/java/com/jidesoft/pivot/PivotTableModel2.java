// Stand-in for JIDE's closed PivotTableModel2 (not served by any registry): the table model a pivot table shows: the values of a pivot data model, with its header names and index mapping.
package com.jidesoft.pivot;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ColumnTypedTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.IndexedModelListener;

public class PivotTableModel2 extends AbstractTableModel implements ColumnTypedTableModel {
    /** The pivot data model the table model shows. */
    BasePivotDataModel baseModel;
    /** The number of values the data had at the last event. */
    int cachedValue;
    /** Whether the structure must be rebuilt. */
    boolean structureDirty;

    private final TableModel actualModel;
    private final IndexedModelListener indexListener;
    private String[] headerNames = new String[0];
    private HeaderStyle data;
    private TableModel displayModel;

    public PivotTableModel2(TableModel actualModel) {
        this.actualModel = actualModel;
        this.indexListener = new PivotIndexChangeListener(this, null);
        this.baseModel = new PivotStructureTableModel(this, actualModel);
        baseModel.addPivotEventListener(new PivotModelEventHandler(this));
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    public BasePivotDataModel getPivotModel() {
        return baseModel;
    }

    public IndexedModelListener getIndexListener() {
        return indexListener;
    }

    /** Whether the header names no longer match the row fields. */
    public boolean checkStructure() {
        return baseModel.getRowColumns().length != headerNames.length;
    }

    public void reset() {
        data = null;
        displayModel = null;
    }

    public void setHeaderNames(String[] names) {
        headerNames = names == null ? new String[0] : names;
    }

    public void setData(HeaderStyle data) {
        this.data = data;
    }

    public void setDisplayModel(TableModel displayModel) {
        this.displayModel = displayModel;
    }

    /** The number of header columns before the value columns. */
    public int getOffset() {
        return headerNames.length;
    }

    public int getModelColumn(int column) {
        return column;
    }

    public int getModelRow(int row) {
        return row;
    }

    /** The rows of the actual model summed up in the cell. */
    public Integer[] getIndicesAt(int row, int column) {
        return new Integer[]{getModelRow(row)};
    }

    public String getHeaderTooltip(Object headerValue) {
        return headerValue == null ? null : headerValue.toString();
    }

    public int getRowCount() {
        return displayModel != null ? displayModel.getRowCount() : data != null ? data.getValueCount() : 0;
    }

    public int getColumnCount() {
        return getOffset() + (displayModel != null ? displayModel.getColumnCount() : 0);
    }

    public String getColumnName(int column) {
        return column < getOffset() ? headerNames[column] : displayModel.getColumnName(column - getOffset());
    }

    public Object getValueAt(int row, int column) {
        if (column < getOffset()) {
            PivotPathElement p = data == null ? null : data.getElement(row).getPathElement(column);
            return p == null ? null : p.getValue();
        }
        return displayModel == null ? null : displayModel.getValueAt(row, column - getOffset());
    }

    /** 0 for a header column, 1 for a value column. */
    public int getColumnType(int column) {
        return column < getOffset() ? 0 : 1;
    }

    public int getTableIndex(int column) {
        return getColumnType(column);
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return null;
    }

    public Class getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }
}
