package com.jidesoft.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.jidesoft.converter.ConverterContext;

/**
 * A delegating table model that caches cell properties retrieved from
 * the underlying model.
 */
public class CellPropertyTableModel extends TableModelWrapper implements Serializable {

    /**
     * One entry per row, each a CellProperties array or a Map from column to CellProperties. Null
     * means not built yet. It is transient, so it is rebuilt lazily after deserialization.
     */
    protected transient List cellCache;

    /**
     * Entry c holds an underlying column index. When null, column indexes are used as they are.
     */
    protected int[] columnIndexMap;

    /**
     * Built lazily from columnIndexMap and reset to null whenever that map is null.
     */
    protected int[] inverseColumnIndexMap;

    private boolean useHashRows;

    private boolean linked;

    /**
     * Gets the linked state of the table model. Only when it is linked, the cell properties are cached
     * and the changes of the underlying model reset the cached cells.
     *
     * @return true if linked. Otherwise false.
     */
    public boolean isLinked() {
        return linked;
    }

    @Override
    protected void rowsInserted(int firstRow, int lastRow) {
        // The cache follows row inserts and deletes only when linked. Super runs afterwards, so
        // listeners see a cache already in step.
        if (isLinked()) {
            for (int i = firstRow; i <= lastRow; i++) {
                insertRow(i);
            }
        }
        super.rowsInserted(firstRow, lastRow);
    }

    @Override
    protected void cellsUpdated(int column, int firstRow, int lastRow) {
        if (isLinked()) {
            for (int i = firstRow; i <= lastRow; i++) {
                resetCell(i, column);
            }
        }
        super.cellsUpdated(column, firstRow, lastRow);
    }

    @Override
    protected void rowsDeleted(int firstRow, int lastRow) {
        if (isLinked()) {
            // Removes from the last row to the first, so each removal leaves the indexes of rows
            // still to remove unchanged.
            for (int i = lastRow; i >= firstRow; i--) {
                removeRow(i);
            }
        }
        super.rowsDeleted(firstRow, lastRow);
    }

    @Override
    protected void rowsUpdated(int firstRow, int lastRow) {
        if (isLinked()) {
            for (int i = firstRow; i <= lastRow; i++) {
                resetRow(i);
            }
        }
        super.rowsUpdated(firstRow, lastRow);
    }

    @Override
    protected void dataChanged() {
        if (isLinked()) {
            clearCache();
        }
        super.dataChanged();
    }

    @Override
    protected void structureChanged() {
        if (isLinked()) {
            clearCache();
        }
        super.structureChanged();
    }

    /**
     * Clears the entire cache.
     */
    public void clearCache() {
        // The next access rebuilds the cache, sized to the current row count.
        cellCache = null;
    }

    /**
     * Removes all cached properties for the specified row.
     *
     * @param rowIndex the row where to remove the cells
     */
    public void resetRow(int rowIndex) {
        // Without a cache there is nothing to reset, and none is built just to clear it.
        if (cellCache == null)
            return;
        List rows = getOrCreateCache();
        // Rows past the end of the cache are ignored.
        if (rows.size() <= rowIndex) {
            return;
        }
        Object row = rows.get(rowIndex);
        CellProperties[] columns = (CellProperties[]) row;
        for (CellProperties column : columns) {
            if (column != null) {
                column.reset();
            }
        }
    }

    /**
     * Removes the cached properties for the specified cell.
     *
     * @param rowIndex    the Row index
     * @param columnIndex the Column index
     */
    public void resetCell(int rowIndex, int columnIndex) {
        // A column left out of columnIndexMap has no slot, so nothing of it is cached.
        if (cellCache == null || mapColumn(columnIndex) == -1)
            return;
        CellProperties cell = getCellProperties(rowIndex, columnIndex);
        if (cell == null) {
            return;
        }
        cell.reset();
    }

    protected void removeRow(int rowIndex) {
        if (cellCache == null)
            return;
        List rows = getOrCreateCache();
        // An out-of-range row index is ignored.
        if (rows.size() > rowIndex) {
            rows.remove(rowIndex);
        }
    }

    protected void insertRow(int rowIndex) {
        List rows = getOrCreateCache();
        rows.add(rowIndex, createRowArray(getColumnCount()));
    }

    /**
     * Fills the entry with the value plus the editable flag, class and contexts from super, so
     * later reads skip the underlying model. rowIndex must exist in the cache.
     */
    protected void storeCellState(Object value, int rowIndex, int columnIndex) {
        CellProperties cell = getCellProperties(rowIndex, columnIndex);
        if (cell == null) {
            cell = new CellProperties();
            if (isUseHashRows()) {
                //noinspection unchecked
                ((Map) getOrCreateCache().get(rowIndex)).put(columnIndex, cell);
            }
            else {
                ((CellProperties[]) getOrCreateCache().get(rowIndex))[mapColumn(columnIndex)] = cell;
            }
        }
        // Marks the entry as filled, as opposed to one that reset() cleared but left in place.
        cell.cached = true;
        cell.value = value;
        cell.editable = super.isCellEditable(rowIndex, columnIndex);
        cell.cellClass = super.getCellClassAt(rowIndex, columnIndex);
        cell.converterContext = super.getConverterContextAt(rowIndex, columnIndex);
        cell.editorContext = super.getEditorContextAt(rowIndex, columnIndex);
    }

    /**
     * Reads the value through super, stores it, and returns the newly filled entry.
     */
    private CellProperties ensureCellProperties(int row, int column) {
        Object value = super.getValueAt(row, column);
        storeCellState(value, row, column);
        return getCellProperties(row, column);
    }

    private CellProperties getCellProperties(int rowIndex, int columnIndex) {
        if (isUseHashRows()) {
            //noinspection unchecked
            return (CellProperties) ((Map) getOrCreateCache().get(rowIndex)).get(columnIndex);
        }
        else {
            Object row = getOrCreateCache().get(rowIndex);
            return ((CellProperties[]) row)[mapColumn(columnIndex)];
        }
    }

    /**
     * Turns a column index into its slot in a row array. With columnIndexMap {1,2,0}, column 0
     * maps to slot 2.
     */
    private int mapColumn(int columnIndex) {
        int[] columnIndexMap = this.columnIndexMap;
        return columnIndexMap == null ? columnIndex : getInverseColumnIndexMap()[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only visible cells within the row range are cached; any other request goes straight
        // through.
        if (isColumnVisible(columnIndex) && rowIndex >= 0 && rowIndex < getRowCount()) {
            CellProperties cell = getCellProperties(rowIndex, columnIndex);
            if (cell != null && cell.cached)
                return cell.value;
            else
                return ensureCellProperties(rowIndex, columnIndex).value;
        }

        // Uncached reads go to the actual model and bypass this wrapper's superclass.
        return getActualModel().getValueAt(rowIndex, columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (isColumnVisible(columnIndex) && rowIndex >= 0 && rowIndex < getRowCount()) {
            CellProperties cell = getCellProperties(rowIndex, columnIndex);
            if (cell != null && cell.cached)
                return cell.editable;
            else
                return ensureCellProperties(rowIndex, columnIndex).editable;
        }
        else {
            return getActualModel().isCellEditable(rowIndex, columnIndex);
        }
    }

    public Class getCellClassAt(int rowIndex, int columnIndex) {
        if (isColumnVisible(columnIndex) && rowIndex >= 0 && rowIndex < getRowCount()) {
            CellProperties cell = getCellProperties(rowIndex, columnIndex);
            if (cell != null && cell.cached)
                return cell.cellClass;
            else
                return ensureCellProperties(rowIndex, columnIndex).cellClass;
        }

        return super.getCellClassAt(rowIndex, columnIndex);
    }

    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        if (isColumnVisible(columnIndex) && rowIndex >= 0 && rowIndex < getRowCount()) {
            CellProperties cell = getCellProperties(rowIndex, columnIndex);
            if (cell != null && cell.cached)
                return cell.converterContext;
            else
                return ensureCellProperties(rowIndex, columnIndex).converterContext;
        }

        return super.getConverterContextAt(rowIndex, columnIndex);
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        if (isColumnVisible(columnIndex) && rowIndex >= 0 && rowIndex < getRowCount()) {
            CellProperties cell = getCellProperties(rowIndex, columnIndex);
            if (cell != null && cell.cached)
                return cell.editorContext;
            else
                return ensureCellProperties(rowIndex, columnIndex).editorContext;
        }

        return super.getEditorContextAt(rowIndex, columnIndex);
    }

    /**
     * Ensures the cached rows are created.
     * If it has been created then it does nothing, otherwise it creates a list of
     * row arrays or a list of hashtables and stores it into cellCache.
     *
     * @return the list of cached rows.
     */
    protected List getOrCreateCache() {
        // Builds one entry per current row. In hash mode startIndex equals rowCount, so the array
        // loop adds nothing and every row gets the same kind of entry.
        if (cellCache == null) {
            cellCache = new ArrayList();
            int columnCount = getColumnCount();
            int rowCount = getRowCount();
            int startIndex = 0;
            if (isUseHashRows()) {
                for (int i = 0; i < rowCount; i++) {
                    cellCache.add(createRowMap(columnCount));
                }
                startIndex = rowCount;
            }
            for (int i = startIndex; i < rowCount; i++) {
                cellCache.add(createRowArray(columnCount));
            }
        }
        return cellCache;
    }

    private boolean isUseHashRows() {
        return useHashRows;
    }

    private CellProperties[] createRowArray(int columnCount) {
        // When columns are mapped, the array has one slot per mapped position, not one per column.
        return new CellProperties[getColumnIndexMap() == null ? columnCount : getColumnIndexMap().length];
    }

    private Map createRowMap(int columnCount) {
        return new Hashtable();
    }

    /**
     * Gets the column index map.
     *
     * @return the column index map.
     */
    public int[] getColumnIndexMap() {
        return columnIndexMap;
    }

    /**
     * Returns true if the cells of the column are cached. It is only the case when the model is linked
     * and the column is mapped.
     *
     * @param column the column index.
     * @return true if cached. Otherwise false.
     */
    public boolean isColumnVisible(int column) {
        // An unlinked model never reports a column as visible, so nothing is cached.
        boolean visible = false;
        if (isLinked()) {
            visible = true;
            if (columnIndexMap != null) {
                int actualColumn = getInverseColumnIndexMap()[column];
                if (actualColumn == -1) {
                    visible = false;
                }
            }
        }
        return visible;
    }

    /*
     * Inversed columnIndexMap; columns that are not mapped get -1.
     * For example, if columnIndexMap = {1,2,0}, inverseColumnIndexMap = {2,0,1}
     */
    private int[] getInverseColumnIndexMap() {
        if (getColumnIndexMap() == null) {
            inverseColumnIndexMap = null;
            return inverseColumnIndexMap;
        }
        if (inverseColumnIndexMap == null) {
            // One entry per column. If a column appears twice in columnIndexMap, the first
            // position wins because of the break.
            inverseColumnIndexMap = new int[getColumnCount()];
            for (int i = 0; i < inverseColumnIndexMap.length; i++) {
                inverseColumnIndexMap[i] = -1;
                for (int c = 0; c < columnIndexMap.length; c++) {
                    if (columnIndexMap[c] == i) {
                        inverseColumnIndexMap[i] = c;
                        break;
                    }
                }
            }
        }
        return inverseColumnIndexMap;
    }

    public void setValueAt(Object aValue, int row, int column) {
        // Clears the cached cell before writing, so the next read fetches the new value instead of
        // the old one.
        resetCell(row, column);
        super.setValueAt(aValue, row, column);
    }
}
