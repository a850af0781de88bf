/*
 * Serves pivot cell values and adds calculated cells (differences, ratios, percent changes, sums)
 * that combine two neighbouring or total cells. When a data source model is set, most structural
 * getters and setters forward to it; otherwise they use the inherited state or the delegate
 * handler. getValue is the single entry point: compareKeys chooses between a plain lookup and a
 * calculation, calculateValues expands keys into sub-keys with getNodes and resolveNode, and
 * applyOperator folds the first two results. Results can be memoized in a nested cache, and a
 * snapshot of that cache lets handleEvent report old and new values for every cell that changed
 * across an edit.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.ColumnIdentifierProvider;
import com.jidesoft.grid.ExpandableRow;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.jidesoft.swing.JideSwingUtilities;

public class CalculatedPivotDataModel extends BasePivotDataModel implements PivotModel, PivotEventListener, TableModelListener {

    /**
     * Model that structural calls forward to when non-null; when null, this object keeps its own
     * columns built from tableModel.
     */
    private PivotModel dataSource;

    /**
     * Source table read by refresh when no data source is set; this object registers as its
     * listener while it holds it.
     */
    private TableModel tableModel;

    /**
     * Handler that supplies the row and column dimensions, column values, the plain comparison in
     * compareKeys, and plain cell values when no data source is set.
     */
    private PivotDataHandler delegate;

    /**
     * Read through isSorted2; when true, compareKeys returns 1 for group and grand-total keys
     * instead of asking the delegate.
     */
    private boolean sorted;

    public PivotDataHandler getDelegate() {
        return delegate;
    }

    @Override
    public void setTableModel(TableModel tableModel) {
        // A data source of the base model type takes the table itself, and any other non-null
        // source ignores it, so listener registration and refresh below happen only when this
        // object owns its columns.
        if (dataSource instanceof BasePivotDataModel) {
            ((BasePivotDataModel) dataSource).setTableModel(tableModel);
            return;
        }
        else if (dataSource != null) {
            return;
        }
        // The listener is moved from the old table to the new one so that only one table can call
        // tableChanged.
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(this);
        }
        this.tableModel = tableModel;
        if (this.tableModel != null) {
            this.tableModel.addTableModelListener(this);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Without a data source the column count comes from tableModel, so a table model must be
        // set before this branch runs.
        if (dataSource == null) {
            // Existing fields are indexed by name so that a column keeps its PivotField, with its
            // settings, when the table is swapped or reordered; only unmatched names get a new
            // field.
            Map<String, PivotField> old = new HashMap<String, PivotField>();
            if (columns != null) {
                for (PivotField column : columns) {
                    old.put(column.getName(), column);
                }
            }
            columns = new PivotField[tableModel.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                String columnName;
                // Identifier providers give a stable key; other tables fall back to the display
                // name, which must then be unique for reuse to work.
                if (tableModel instanceof ColumnIdentifierProvider) {
                    columnName = ((ColumnIdentifierProvider) tableModel).getColumnIdentifier(i).toString();
                }
                else {
                    columnName = tableModel.getColumnName(i);
                }
                PivotField column = old.get(columnName);
                if (column == null) {
                    columns[i] = createColumn(tableModel, i);
                }
                else {
                    columns[i] = column;
                    // A reused field may now sit at another index, so it is bound again to the new
                    // model position.
                    columns[i].bindToModel(tableModel, i);
                }

                // binarySearch below needs this array sorted ascending, as the method name
                // promises; a summary type of -1 is left unchecked.
                int[] availableSummaryTypes = getFilterModel().getSortedIndices(columns[i].getStart(), columns[i].getEnd());
                if (columns[i].getSummaryType() != -1) {
                    int j = Arrays.binarySearch(availableSummaryTypes, columns[i].getSummaryType());
                    // When the search finds no match, the summary type is replaced by the first
                    // available type, or by -2 when none are available.
                    if (j < 0) {
                        // For example, with available types {2, 5} and a stored type 3, the search
                        // misses and the type becomes 2.
                        j = availableSummaryTypes.length;
                        if (j > 0) {
                            columns[i].setSummaryType(availableSummaryTypes[0]);
                        }
                        else {
                            columns[i].setSummaryType(-2);
                        }
                    }
                }
            }
        }
        else {
            dataSource.refresh();
        }
    }

    /**
     * Hook for subclasses to build their own field type; refresh calls it only for column names
     * that had no field before.
     */
    protected PivotField createColumn(TableModel tableModel, int i) {
        return new PivotField(tableModel, i);
    }

    public void tableChanged(TableModelEvent e) {
    }

    @Override
    protected void onPropertyChange(PropertyChangeEvent evt) {
        // Filter-related changes drop the caches only for fields of area type 3 that suppress
        // totals.
        if ("selectedPossibleValues".equals(evt.getPropertyName())
                || "deselectedPossibleValues".equals(evt.getPropertyName())) {
            PivotField field = (PivotField) evt.getSource();
            if (field.getAreaType() == 3 && field.isSuppressTotals()) {
                clearCaches();
            }
        }
        else if ("filter".equals(evt.getPropertyName()) || "filterOnSummary".equals(evt.getPropertyName())) {
            PivotField field = (PivotField) evt.getSource();
            if (field.getAreaType() == 3 && field.isSuppressTotals()) {
                clearCaches();
            }
        }
        else if ("sortOrder".equals(evt.getPropertyName()) || "sortBy".equals(evt.getPropertyName())) {
            PivotField field = (PivotField) evt.getSource();
            // Area type 0 is the row axis and 1 the column axis, matching the axis passed to
            // applyValue; the axis is rebuilt with code 4 and listeners are told with 5 for rows
            // or 6 for columns.
            switch (field.getAreaType()) {
                case 0:
                    applyValue(4, getRowAxis());
                    fireEvent(5);
                    break;
                case 1:
                    applyValue(4, getColumnAxis());
                    fireEvent(6);
                    break;
                default:
                    break;
            }
        }
        else if ("summaryType".equals(evt.getPropertyName())) {
            // Changing how a value is summarized invalidates only memoized results, not the axes.
            clearValueCache();
        }
        else if ("subtotalType".equals(evt.getPropertyName())) {
            clearValueCache();
        }
        else if ("grandTotalSummaryType".equals(evt.getPropertyName())) {
            clearValueCache();
        }
    }

    @Override
    public TableModel getTableModel() {
        // Reads forward only to a source of the base model type; any other source falls back to
        // this object's own table.
        if (dataSource instanceof BasePivotDataModel) {
            return ((BasePivotDataModel) dataSource).getTableModel();
        }
        else {
            return super.getTableModel();
        }
    }

    @Override
    public PivotTableModelInterface getSettings() {
        PivotModel dataSource = this.dataSource;
        if (dataSource == null) {
            // Settings are available only through a data source; callers without one get this
            // exception.
            throw new IllegalStateException("should not get data source in CalculatedPivotDataModel");
        }
        return dataSource.getSettings();
    }

    @Override
    public int compareKeys(PivotAxisElement key1, PivotAxisElement key2, PivotField field) {
        if (key2 instanceof PivotCompoundPath || key1 instanceof PivotCompoundPath) {
            return 1;
        }
        if (field != null && field.getRowPosition() >= 0) {
            return field.getRowPosition();
        }
        boolean relative = isSorted2();

        if (relative) {
            if (key1 instanceof PivotGroupElement) {
                return 1;
            }
            if (key2 instanceof PivotGroupElement) {
                return 1;
            }
            if (key1 instanceof GrandTotalValues) {
                return 1;
            }
            if (key2 instanceof GrandTotalValues) {
                return 1;
            }
        }
        return getDelegate().compareKeys(key1, key2, field);
    }

    @Override
    public PivotField getColumn(String name) {
        if (dataSource != null) {
            return dataSource.getColumn(name);
        }
        else {
            return super.getColumn(name);
        }
    }

    @Override
    public PivotField getColumn(int column) {
        if (dataSource != null) {
            return dataSource.getColumn(column);
        }
        else {
            return super.getColumn(column);
        }
    }

    @Override
    public PivotField[] getColumns() {
        if (dataSource != null) {
            return dataSource.getColumns();
        }
        else {
            return super.getColumns();
        }
    }

    @Override
    void setColumns(PivotField[] columns) {
        // Only a base-model source can accept columns; any other non-null source is bypassed and
        // the columns are stored here.
        if (dataSource instanceof BasePivotDataModel) {
            ((BasePivotDataModel) dataSource).setColumns(columns);
        }
        else {
            super.setColumns(columns);
        }
    }

    @Override
    public void sort() {
        if (dataSource != null) {
            dataSource.sort();
        }
        else {
            super.sort();
        }
    }

    @Override
    public Object[] getColumnValues(PivotField field) {
        // Column values always come from the delegate, even when a data source is set.
        return delegate.getColumnValues(field);
    }

    @Override
    public PivotField[] getRowColumns() {
        if (dataSource != null) {
            return dataSource.getRowColumns();
        }
        else {
            return super.getRowColumns();
        }
    }

    @Override
    public int[] getRowIndices() {
        if (dataSource != null) {
            return dataSource.getRowIndices();
        }
        else {
            return super.getRowIndices();
        }
    }

    @Override
    public PivotField[] getColumnFields() {
        if (dataSource != null) {
            return dataSource.getColumnFields();
        }
        else {
            return super.getColumnFields();
        }
    }

    @Override
    public int[] getColumnIndices() {
        if (dataSource != null) {
            return dataSource.getColumnIndices();
        }
        else {
            return super.getColumnIndices();
        }
    }

    @Override
    public PivotField[] getDataColumns() {
        if (dataSource != null) {
            return dataSource.getDataColumns();
        }
        else {
            return super.getDataColumns();
        }
    }

    @Override
    public void hidePopup() {
        if (dataSource != null) {
            dataSource.hidePopup();
        }
        else {
            super.hidePopup();
        }
    }

    @Override
    public int[] getDataIndices() {
        if (dataSource != null) {
            return dataSource.getDataIndices();
        }
        else {
            return super.getDataIndices();
        }
    }

    @Override
    public PivotField[] getDataFields() {
        if (dataSource != null) {
            return dataSource.getDataFields();
        }
        else {
            return super.getDataFields();
        }
    }

    @Override
    public int[] getFilterIndices() {
        if (dataSource != null) {
            return dataSource.getFilterIndices();
        }
        else {
            return super.getFilterIndices();
        }
    }

    @Override
    public PivotField[] getFilterColumns() {
        if (dataSource != null) {
            return dataSource.getFilterColumns();
        }
        else {
            return super.getFilterColumns();
        }
    }

    @Override
    public boolean isNested() {
        if (dataSource != null) {
            return dataSource.isNested();
        }
        else {
            return super.isNested();
        }
    }

    @Override
    protected HeaderStyle getNodes(PivotKey[] path) {
        // Both header lookups wrap the found nodes in a tracker; true marks the row side and false
        // the column side.
        return new SelectionTracker(this, getNodes(path, getRowColumns()), true);
    }

    @Override
    protected HeaderStyle getColumnNodes(PivotKey[] path) {
        return new SelectionTracker(this, getNodes(path, getColumnFields()), false);
    }

    @Override
    public PivotKey[] getRowDimensions() {
        // Dimensions always come from the delegate, whatever the data source.
        return delegate.getRowDimensions();
    }

    @Override
    public PivotKey[] getColumnDimensions() {
        return delegate.getColumnDimensions();
    }

    @Override
    public PivotItemsHandler getTotalsModel() {
        // Totals are forwarded only to a base-model source, like getTableModel.
        if (dataSource instanceof BasePivotDataModel) {
            return ((BasePivotDataModel) dataSource).getTotalsModel();
        }
        else {
            return super.getTotalsModel();
        }
    }

    @Override
    public boolean isValueVisible() {
        if (dataSource != null) {
            return dataSource.isValueVisible();
        }
        else {
            return super.isValueVisible();
        }
    }

    @Override
    public boolean isHeaderVisible() {
        if (dataSource != null) {
            return dataSource.isHeaderVisible();
        }
        else {
            return super.isHeaderVisible();
        }
    }

    @Override
    public GrandTotalTypes getFilterModel() {
        if (dataSource != null) {
            return dataSource.getFilterModel();
        }
        else {
            return super.getFilterModel();
        }
    }

    @Override
    public PivotFilterType getFormatter() {
        if (dataSource != null) {
            return dataSource.getFormatter();
        }
        else {
            return super.getFormatter();
        }
    }

    @Override
    public boolean isTotalsEnabled() {
        // Totals are always reported as enabled, regardless of the data source.
        return true;
    }

    @Override
    public void update() {
        // Listeners hear code 0 before sorting starts. Without a data source the local sort runs
        // and the delegate relayouts from the current row, column and data fields; commit runs in
        // both cases.
        fireEvent(0);
        if (dataSource != null) {
            dataSource.sort();
        }
        else {
            sort();
            delegate.updateLayout(getRowColumns(), getColumnFields(), getDataColumns(), getDataFields());
        }
        delegate.commit();
    }

    Object getCellValue(int row, int column) {
        // Row and column positions are mapped to axis elements first, and the display model must
        // be a cell grid for the cell lookup to work.
        PivotAxisElement rowKey = getRowAxis().getElement(row);
        PivotAxisElement columnKey = getColumnAxis().getElement(column);
        return getValue(((PivotCellGrid) getDisplayTableModel()).getCell(row, column), rowKey, columnKey);
    }

    /**
     * Data structure storing calculated values.
     */
    private Map valueCache;

    /**
     * The cache maps row key to a map of column key to an array indexed by data column position.
     */
    private void clearValueCache() {
        if (valueCache == null) {
            return;
        }
        valueCache.clear();
    }

    private Object getCachedValue(PivotAxisElement rowKey, PivotAxisElement columnKey, int index) {
        // A null result means no cached entry; a stored null is held as the shared null marker and
        // comes back as that marker.
        return lookupValue(valueCache, rowKey, columnKey, index);
    }

    private Object lookupValue(Map valueCache, PivotAxisElement rowKey, PivotAxisElement columnKey, int index) {
        if (valueCache == null) {
            return null;
        }
        // Each level may be missing, and an index beyond the stored array is a miss rather than an
        // error.
        Map values = (Map) valueCache.get(rowKey);
        if (values == null) {
            return null;
        }
        Object[] results = (Object[]) values.get(columnKey);
        if (results == null || index >= results.length) {
            return null;
        }
        return results[index];
    }

    private void putCachedValue(PivotAxisElement rowKey, PivotAxisElement columnKey, int index, Object value) {
        if (valueCache == null) {
            valueCache = new HashMap();
        }
        Map values = (Map) valueCache.get(rowKey);
        if (values == null) {
            values = new HashMap();
            valueCache.put(rowKey, values);
        }
        Object[] results = (Object[]) values.get(columnKey);
        // An array too short for the index is replaced by a new one sized to the current data
        // columns, at least 1, so entries stored for other data columns at this key pair are
        // dropped; with three data columns the array has three slots.
        if (results == null || index >= results.length) {
            int size = Math.max(getDataColumns().length, 1);
            results = new Object[size];
            for (int i = 0; i < results.length; i++) {
                results[i] = null;
            }
            values.put(columnKey, results);
        }
        // Null is stored as the marker so that lookups can tell a cached null from a miss.
        results[index] = value == null ? PivotNullValue.getInstance() : value;
    }

    @Override
    public boolean isEditable() {
        if (dataSource != null) {
            return dataSource.isEditable();
        }
        else {
            return super.isEditable();
        }
    }

    @Override
    public void setPopupVisible(boolean visible) {
        if (dataSource != null) {
            dataSource.setPopupVisible(visible);
        }
        else {
            super.setPopupVisible(visible);
        }
    }

    @Override
    public boolean isAllowCustom() {
        if (dataSource != null) {
            return dataSource.isAllowCustom();
        }
        else {
            return super.isAllowCustom();
        }
    }

    @Override
    public boolean isSortable() {
        if (dataSource != null) {
            return dataSource.isSortable();
        }
        else {
            return super.isSortable();
        }
    }

    @Override
    public boolean isEditable2() {
        // Unlike the other flags, this one always comes from the delegate.
        return delegate.isEditable2();
    }

    private boolean cacheEnabled;

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Copy of the outer cache map taken before an edit; updateCachedValue compares new values
     * against it and does nothing while it is null.
     */
    private Map snapshot;

    /**
     * Flat list of recorded changes, five entries per change: row key, column key, data field, old
     * value, new value.
     */
    private List changes;

    private void saveSnapshot(boolean updateSnapshot) {
        // When asked, every display cell is read from the last row and column back to the first so
        // that the cache holds values before the copy.
        if (updateSnapshot) {
            TableModel tableModel = getDisplayTableModel();
            for (int row = tableModel.getRowCount() - 1; row >= 0; row--) {
                for (int column = tableModel.getColumnCount() - 1; column >= 0; column--) {
                    tableModel.getValueAt(row, column); // evaluates the cell so that its value lands in the cache
                }
            }
        }
        snapshot = new HashMap();
        if (valueCache == null) {
            return;
        }
        // putAll copies only the outer map, so the inner maps are shared with the cache;
        // clearValueCache empties just the outer map, and later puts create fresh inner maps,
        // which leaves the snapshot's values intact.
        snapshot.putAll(valueCache);
    }

    private void updateCachedValue(PivotAxisElement rowKey, PivotAxisElement columnKey, int index, Object value) {
        if (snapshot == null) {
            return;
        }
        // Both the snapshot value and the new value turn the null marker back into null before
        // comparing, so a null stored either way counts as no change.
        Object oldValue = lookupValue(snapshot, rowKey, columnKey, index);
        if (oldValue == PivotNullValue.getInstance()) {
            oldValue = null;
        }
        if (value == PivotNullValue.getInstance()) {
            value = null;
        }
        if (!JideSwingUtilities.equals(value, oldValue, true)) {
            // The field is looked up by position, so index must be a valid data column index here.
            recordChange(rowKey, columnKey, getDataColumns()[index], oldValue, value);
        }
    }

    private Object[] collectChanges() {
        // Emptying the cache forces every read below to recompute, which passes each value through
        // updateCachedValue against the snapshot.
        clearValueCache();
        TableModel tableModel = getDisplayTableModel();
        for (int row = tableModel.getRowCount() - 1; row >= 0; row--) {
            for (int column = tableModel.getColumnCount() - 1; column >= 0; column--) {
                tableModel.getValueAt(row, column); // re-evaluates the cell so that a changed value gets recorded
            }
        }
        // With no differences found the list is still null and so is the result, rather than an
        // empty array.
        if (changes == null) {
            return null;
        }
        return changes.toArray();
    }

    private void recordChange(PivotAxisElement rowKey, PivotAxisElement columnKey, PivotField field, Object oldValue, Object newValue) {
        if (changes == null) {
            changes = new ArrayList();
        }
        changes.add(rowKey);
        changes.add(columnKey);
        changes.add(field);
        changes.add(oldValue);
        changes.add(newValue);
    }

    public void handleEvent(PivotEvent event) {
        // Code 1 starts an edit, codes 2 and 3 finish it, and every other code is passed on after
        // the cache is cleared.
        switch (event.getType()) {
            case 1: {
                if (isCacheEnabled() && isSnapshotSupported()) {
                    boolean enableCache;
                    // A Boolean value decides whether to snapshot at all; here the argument to
                    // saveSnapshot is false, so the cache is copied without re-reading cells. Any
                    // other value, including null, always snapshots, and null also reads every
                    // cell first.
                    if (event.getValue() instanceof Boolean) {
                        enableCache = (Boolean) event.getValue();
                        if (enableCache) {
                            saveSnapshot(event.getValue() == null);
                        }
                    }
                    else {
                        saveSnapshot(event.getValue() == null);
                    }
                }
                // The cache is cleared after the snapshot so that new values go into fresh maps
                // and never touch the copied ones.
                fireEvent(event.getType());
                clearValueCache();
                break;
            }
            case 2:
            case 3: {
                if (isCacheEnabled() && isSnapshotSupported()) {
                    Object object = event.getValue();
                    // The event is applied before changes are worked out, so the values read
                    // afterwards reflect the edit.
                    applyValue(event.getType(), object);
                    if (object == null || object instanceof Boolean) {
                        clearValueCache();
                    }
                    else if (object instanceof Integer) {
                        changes = null;
                        applyValue(8, collectChanges());
                    }
                    else if (object instanceof Object[]) {
                        List values = new ArrayList();
                        Object[] objects = (Object[]) object;
                        // An array holds row-key and column-key pairs; for example, four entries
                        // give two pairs, and a trailing odd entry or a pair that is not two axis
                        // elements is skipped. Each pair yields five entries per data column,
                        // whether the value changed or not.
                        for (int j = 0; j < objects.length - 1; j += 2) {
                            if (objects[j] instanceof PivotAxisElement && objects[j + 1] instanceof PivotAxisElement) {
                                PivotAxisElement rowAxisKey = (PivotAxisElement) objects[j];
                                PivotAxisElement columnAxisKey = (PivotAxisElement) objects[j + 1];
                                PivotField[] dataColumns = getDataColumns();
                                for (int i = 0; i < dataColumns.length; i++) {
                                    PivotField field = dataColumns[i];
                                    Object oldValue = lookupValue(snapshot, rowAxisKey, columnAxisKey, i);
                                    Object newValue = getValue(field, rowAxisKey, columnAxisKey);
                                    values.add(rowAxisKey);
                                    values.add(columnAxisKey);
                                    values.add(field);
                                    values.add(oldValue == PivotNullValue.getInstance() ? null : oldValue);
                                    values.add(newValue);
                                }
                            }
                        }
                        applyValue(8, values.toArray());
                    }
                    // Snapshot and change list are dropped after each completed edit, and the
                    // break skips the second applyValue below because the event was already
                    // applied.
                    snapshot = null;
                    changes = null;
                    break;
                }
                else {
                    // Without cache or snapshot support the cache is just cleared before the event
                    // is applied.
                    clearValueCache();
                }
                applyValue(event.getType(), event.getValue());
                break;
            }
            default:
                if (isCacheEnabled()) {
                    clearValueCache();
                }
                applyValue(event.getType(), event.getValue());
                break;
        }
    }

    @Override
    public List getCellList(PivotKey rowKey, PivotKey columnKey) {
        PivotModel dataSource = this.dataSource;
        if (dataSource == null) {
            return super.getCellList(rowKey, columnKey);
        }
        else {
            return dataSource.getCellList(rowKey, columnKey);
        }
    }

    @Override
    public boolean isRolloverEnabled() {
        if (dataSource != null) {
            return dataSource.isRolloverEnabled();
        }
        else {
            return super.isRolloverEnabled();
        }
    }

    @Override
    public void setSortEnabled(boolean sortEnabled) {
        if (dataSource != null) {
            dataSource.setSortEnabled(sortEnabled);
        }
        else {
            super.setSortEnabled(sortEnabled);
        }
    }

    @Override
    public boolean isMultiSelect() {
        if (dataSource != null) {
            return dataSource.isMultiSelect();
        }
        else {
            // Multi-select falls back to the delegate rather than inherited state when there is no
            // data source.
            return delegate.isMultiSelect();
        }
    }

    @Override
    public void setMultiSelect(boolean multiSelect) {
        if (dataSource != null) {
            dataSource.setMultiSelect(multiSelect);
        }
        else {
            delegate.setMultiSelect(multiSelect);
        }
    }

    /**
     * Finds the cell that an operation compares the given path against, or null when none exists.
     * Depth is 0 for the NO_FIELD operand, otherwise the operand field's position on the axis plus
     * one; the axis is columns when the owning field is in area type 1, rows when there is no
     * owner field and the operation is inverse.
     */
    private PivotAxisElement resolveNode(final PivotAxisElement axisKeys, PivotOperation operation) {
        if (operation == null) {
            return null;
        }
        int index = -1;
        if (operation.getReference() instanceof PivotOperationRef) {
            index = ((PivotOperationRef)operation.getReference()).getIndex();
        }

        // An owner field decides the axis; only operations without one use the inverse flag.
        boolean reverse = operation.getOwnerField() != null ? operation.getOwnerField().getAreaType() == 1 : operation.isInverse();
        PivotField field = operation.getOperandField();
        int depth = -1;
        if (field == PivotOperatorConstants.NO_FIELD) {
            depth = 0;
        }
        else {
            PivotField[] fields = reverse ? getColumnFields() : getRowColumns();
            for (int j = 0; j < fields.length; j++) {
                if (fields[j] == field) {
                    depth = j + 1;
                    break;
                }
            }
        }
        // A field not on the axis leaves depth at -1, and a path no deeper than depth has nothing
        // below the operand field, so both give null.
        if (depth < 0) {
            return null;
        }
        if (depth >= axisKeys.size()) {
            return null;
        }
        switch (operation.getOperator()) {
            case 0:
            case 1:
            case 2:
                // without a valid index the reference supplies the base path directly
                if (index < 0 && operation.getReference() instanceof PivotOperationRef) {
                    return ((PivotOperationRef) operation.getReference()).getPath();
                }
                break;
            case 3:
                break;
            case 4: {
                // Operator 4 compares with a total: depth 0 gives the grand total, otherwise the
                // total of the ancestor at depth - 1.
                if (depth == 0) {
                    return new GrandTotalValues();
                }
                PivotPathElement parentElement = axisKeys.getElement(depth - 1);
                if (parentElement instanceof PivotDataNode) {
                    return new GrandTotalBase((PivotDataNode) parentElement);
                }
                else {
                    return null;
                }
            }
            default:
                return null;
        }

        List nodes;
        if (reverse) {
            nodes = getColumnAxis().getList();
        }
        else {
            nodes = getRowAxis().getList();
        }

        // walk up the path until a node has the wanted sibling
        PivotPathElement node = axisKeys.getElement(axisKeys.size() - 1);
        int baseIndexOfSibling = -1;
        int i = axisKeys.size() - 1;
        while (i >= depth) {
            if (!(node instanceof ExpandableRow)) {
                return null;
            }

            ExpandableRow parent = ((ExpandableRow) node).getParent();
            int count;
            if (parent != null) {
                baseIndexOfSibling = parent.getChildIndex(node);
                count = parent.getChildrenCount();
            }
            else {
                baseIndexOfSibling = nodes.indexOf(node);
                count = nodes.size();
            }
            if (index == 0 && baseIndexOfSibling > 0) { // previous one
                break;
            }
            if (index == 1 && baseIndexOfSibling < count - 1) { // next one
                break;
            }
            if (!(parent instanceof PivotPathElement)) {
                return null;
            }
            node = (PivotPathElement) parent;
            i--; // done the current node, move one up.
        }

        Object baseNode = null;
        // After taking the previous sibling at the level found, the loop descends through last
        // children back to the original depth; for a path A/B/C whose C is the first child of B,
        // the result is the last child of B's previous sibling.
        if (index == 0) { // previous one
            if (baseIndexOfSibling <= 0) {
                return null;
            }
            ExpandableRow parent = ((ExpandableRow) node).getParent();
            baseNode = parent != null ? parent.getChildAt(baseIndexOfSibling - 1) : nodes.get(baseIndexOfSibling - 1);
            for (; i < axisKeys.size() - 1; i++) {
                if (!(baseNode instanceof ExpandableRow)) {
                    return null;
                }
                baseNode = ((ExpandableRow) baseNode).getChildAt(((ExpandableRow) baseNode).getChildrenCount() - 1);
            }
        }
        else if (index == 1) { // next one
            // The next sibling is taken the same way, then first children are followed down to the
            // original depth.
            ExpandableRow parent = ((ExpandableRow) node).getParent();
            if (parent != null) {
                if (baseIndexOfSibling >= parent.getChildrenCount() - 1) {
                    return null;
                }
                baseNode = parent.getChildAt(baseIndexOfSibling + 1);
            }
            else {
                if (baseIndexOfSibling >= nodes.size() - 1) {
                    return null;
                }
                baseNode = nodes.get(baseIndexOfSibling + 1);
            }
            for (; i < axisKeys.size() - 1; i++) {
                if (!(baseNode instanceof ExpandableRow)) {
                    return null;
                }
                baseNode = ((ExpandableRow) baseNode).getChildAt(0);
            }
        }

        // Only a data node can be a base; any other node found by the walk gives null.
        if (!(baseNode instanceof PivotDataNode)) {
            return null;
        }

        switch (operation.getOperator()) {
            // Operator 3 returns a compound path of the base's ancestors ending in a column node,
            // which getNodes later splits into the base and its own resolved neighbour; other
            // operators return the base's total key.
            case 3: {
                List path = new ArrayList();
                ExpandableRow parent = ((PivotDataNode) baseNode).getParent();
                while (parent instanceof PivotPathElement) {
                    path.add(0, (PivotPathElement) parent);
                    parent = parent.getParent();
                }
                path.add(new PivotColumnNode(baseNode, operation));
                return new PivotCompoundPath(path);
            }
            default:
                return new GrandTotalBase((PivotDataNode) baseNode);
        }
    }

    protected PivotAxisElement[] getNodes(PivotAxisElement path, boolean horizontal, int ref) {
        // Defaults to type 1, which returns direct children without flattening.
        return getNodes(path, horizontal, ref, 1);
    }

    /**
     * Expands a key into the sub-keys that calculateValues evaluates one by one; ref is the value
     * index passed from calculateValues, and an unrecognized key gives an empty array. Null
     * entries in the result are kept and come back as null values.
     */
    protected PivotAxisElement[] getNodes(PivotAxisElement path, boolean horizontal, int ref, int type) {
        if (path instanceof PivotCompoundPath) {
            // A compound path always yields two entries, the base cell and the cell its operation
            // resolves to, the second of which may be null.
            PivotAxisElement[] nodes = new PivotAxisElement[2];
            PivotPathElement element = path.getElement(path.size() - 1);
            if (!(element instanceof PivotColumnNode)) {
                return new PivotAxisElement[0];
            }
            Object column = ((PivotColumnNode) element).getField();
            if (!(column instanceof PivotDataNode)) {
                return new PivotAxisElement[0];
            }
            nodes[0] = new GrandTotalBase((PivotDataNode) column);
            nodes[1] = resolveNode(nodes[0], ((PivotColumnNode) element).getOperation());
            return nodes;
        }

        if (path instanceof GrandTotalValues) {
            // Grand totals expand over the top-level nodes of the axis: horizontal uses the row
            // axis. With ref of zero or more each node becomes a group element, otherwise a total
            // key.
            List nodes = horizontal ? getRowAxis().getList() : getColumnAxis().getList();
            PivotAxisElement[] keys = new PivotAxisElement[nodes.size()];
            for (int i = 0; i < keys.length; i++) {
                Object currentNode = nodes.get(i);
                if (!(currentNode instanceof PivotDataNode)) {
                    keys[i] = null;
                }
                else {
                    if (ref >= 0) {
                        keys[i] = new PivotGroupElement((PivotDataNode) currentNode, ref);
                    }
                    else {
                        keys[i] = new GrandTotalBase((PivotDataNode) currentNode);
                    }
                }
            }
            return keys;
        }

        if (path instanceof PivotGroupElement) {
            int size = path.size();
            PivotPathElement treeNode = path.getElement(size - 1);

            // A row node is unwrapped to its value, which must itself be a path element to go
            // further.
            if (treeNode instanceof PivotRowNode) {
                Object value = ((PivotRowNode) treeNode).getValue();
                treeNode = value instanceof PivotPathElement ? (PivotPathElement) value : null;
            }

            if (treeNode instanceof PivotDataNode) {
                // A leaf expands to one total key; a leaf without a parent is rebuilt from all
                // elements of the path.
                if (!((PivotDataNode) treeNode).hasChildren()) {
                    if (((PivotDataNode) treeNode).getParent() != null) {
                        return new PivotAxisElement[]{new GrandTotalBase((PivotDataNode) treeNode)};
                    }
                    else {
                        PivotPathElement[] pathElements = new PivotPathElement[size];
                        for (int i = 0; i < size; i++) {
                            pathElements[i] = path.getElement(i);
                        }
                        return new PivotAxisElement[]{new GrandTotalBase(pathElements)};
                    }
                }
                int count = ((PivotDataNode) treeNode).getChildrenCount();
                final PivotAxisElement[] elements = new PivotAxisElement[count];
                for (int i = 0; i < count; i++) {
                    Object node = ((PivotDataNode) treeNode).getChildAt(i);
                    if (!(node instanceof PivotDataNode)) {
                        elements[i] = null;
                    }
                    else {
                        // Children that have children stay groups only when ref is zero or more,
                        // so a negative ref stops expansion at one level.
                        if (((PivotDataNode) node).hasChildren() && ref >= 0) {
                            elements[i] = new PivotGroupElement((PivotDataNode) node);
                        }
                        else {
                            elements[i] = new GrandTotalBase((PivotDataNode) node);
                        }
                    }
                }
                // Type 3 flattens nested groups recursively into their leaves and drops null
                // entries.
                if (type == 3) {
                    List nodes = new ArrayList();
                    for (PivotAxisElement element : elements) {
                        if (element instanceof PivotGroupElement) {
                            nodes.addAll(Arrays.asList(getNodes(element, horizontal, ref, type)));
                        }
                        else if (element != null) {
                            nodes.add(element);
                        }
                    }
                    return (PivotAxisElement[]) nodes.toArray(new PivotAxisElement[nodes.size()]);
                }
                return elements;
            }

            return new PivotAxisElement[0];
        }
        return new PivotAxisElement[0];
    }

    @Override
    protected Object[] calculateValues(PivotField field, PivotAxisElement rowKey, PivotAxisElement columnKey, int index) {
        // The comparison result chooses the evaluation: 0 uses the inherited calculation, and 1 or
        // 3 expands the column key first unless only the row key is compound; type 3 also flattens
        // groups to leaves.
        int operatorType = compareKeys(rowKey, columnKey, field);
        if (operatorType == 0) {
            return super.calculateValues(field, rowKey, columnKey, index);
        }

        boolean columnFirst = (operatorType == 1 || operatorType == 3)
                && (columnKey instanceof PivotCompoundPath || !(rowKey instanceof PivotCompoundPath));

        if (columnFirst) {
            PivotAxisElement[] columnNodes = operatorType != 3 ? getNodes(columnKey, false, index)
                    : getNodes(columnKey, false, index, operatorType);

            // A column key that expands to at most one node hands over to the row key; if that
            // gives nothing either, a single column node is evaluated alone and no nodes at all
            // fall back to the inherited calculation.
            if (columnNodes.length <= 1) {
                PivotAxisElement[] rowNodes = operatorType != 3 ? getNodes(rowKey, true, index)
                        : getNodes(rowKey, true, index, operatorType);

                if (rowNodes.length < 1) {
                    if (columnNodes.length == 1) {
                        return new Object[]{getValue(field, rowKey, columnNodes[0])};
                    }
                    return super.calculateValues(field, rowKey, columnKey, index);
                }

                Object[] values = new Object[rowNodes.length];
                for (int i = 0; i < rowNodes.length; i++) {
                    if (rowNodes[i] != null) {
                        values[i] = getValue(field, rowNodes[i], columnKey);
                    }
                    else {
                        values[i] = null;
                    }
                }
                return values;
            }

            final Object[] values = new Object[columnNodes.length];
            for (int i = 0; i < columnNodes.length; i++) {
                if (columnNodes[i] != null) {
                    values[i] = getValue(field, rowKey, columnNodes[i]);
                }
                else {
                    values[i] = null;
                }
            }
            return values;
        }
        else {
            // Row-first mirrors the column case, except that when both keys expand to at most one
            // node the inherited calculation is used.
            PivotAxisElement[] rowNodes = operatorType != 3 ? getNodes(rowKey, true, index)
                    : getNodes(rowKey, true, index, operatorType);

            if (rowNodes.length <= 1) {
                PivotAxisElement[] columnNodes = operatorType != 3 ? getNodes(columnKey, false, index)
                        : getNodes(columnKey, false, index, operatorType);

                if (columnNodes.length <= 1) {
                    return super.calculateValues(field, rowKey, columnKey, index);
                }

                Object[] values = new Object[columnNodes.length];
                for (int i = 0; i < columnNodes.length; i++) {
                    if (columnNodes[i] != null) {
                        values[i] = getValue(field, rowKey, columnNodes[i]);
                    }
                    else {
                        values[i] = null;
                    }
                }
                return values;
            }

            final Object[] values = new Object[rowNodes.length];
            for (int i = 0; i < rowNodes.length; i++) {
                if (rowNodes[i] != null) {
                    values[i] = getValue(field, rowNodes[i], columnKey);
                }
                else {
                    values[i] = null;
                }
            }
            return values;
        }
    }

    @Override
    public Object getValue(PivotField field, PivotAxisElement rowKey, PivotAxisElement columnKey) {
        // The data field's position selects the cache slot; a field not among the data columns
        // uses slot 0.
        int index = 0;
        Object value = null;
        PivotField[] fields = getDataColumns();
        for (int i = 0; i < fields.length; i++) {
            PivotField dataField = fields[i];
            if (dataField == field) {
                index = i;
                break;
            }
        }
        if (isCacheEnabled()) {
            Object cached = getCachedValue(rowKey, columnKey, index);
            // A hit still goes through the snapshot check so that an edit in progress can record
            // the value; the null marker is returned as null.
            if (cached != null) {
                updateCachedValue(rowKey, columnKey, index, cached);
                return cached instanceof PivotNullValue ? null : cached;
            }
        }

        switch (compareKeys(rowKey, columnKey, field)) {
            case 0:
                // Plain cells come from the delegate when there is no data source, otherwise from
                // the source.
                value = dataSource == null ? delegate.getValue(field, rowKey, columnKey) :
                        dataSource.getValue(field, rowKey, columnKey);
                break;

            default:
                // A compound column key takes precedence over a compound row key; either one's
                // operation combines the values calculated for its sub-keys.
                if (columnKey instanceof PivotCompoundPath) {
                    Object[] objects = calculateValues(field, rowKey, columnKey, getCachedValueIndex(rowKey, columnKey, field));
                    value = applyOperator(((PivotCompoundPath) columnKey).getOperation(), objects);
                }
                else if (rowKey instanceof PivotCompoundPath) {
                    Object[] objects = calculateValues(field, rowKey, columnKey, getCachedValueIndex(rowKey, columnKey, field));
                    value = applyOperator(((PivotCompoundPath) rowKey).getOperation(), objects);
                }
                else {
                    value = super.getValue(field, rowKey, columnKey);
                }
                break;
        }

        // Without caching the result is not stored, but it is still compared with any snapshot.
        if (isCacheEnabled()) {
            putCachedValue(rowKey, columnKey, index, value);
        }
        updateCachedValue(rowKey, columnKey, index, value);
        return value;
    }

    /**
     * Combines the first two values and ignores the rest; fewer than two values or no operation
     * gives null. The array is changed in place when operands are padded with zeros.
     */
    protected Object applyOperator(PivotOperation operation, Object[] values) {
        if (operation == null) {
            return null;
        }
        if (values.length < 2) {
            return null;
        }
        // If either operand is a BigDecimal, the other is replaced by a BigDecimal zero even when
        // it holds another number; otherwise, if either is a Number, a non-number partner becomes
        // 0.0. Two non-numbers give null.
        if (values[0] instanceof BigDecimal || values[1] instanceof BigDecimal) {
            if (!(values[0] instanceof BigDecimal)) {
                values[0] = new BigDecimal(0);
            }
            if (!(values[1] instanceof BigDecimal)) {
                values[1] = new BigDecimal(0);
            }
        }
        else if (values[0] instanceof Number || values[1] instanceof Number) {
            if (!(values[0] instanceof Number)) {
                values[0] = 0.0d;
            }
            if (!(values[1] instanceof Number)) {
                values[1] = 0.0d;
            }
        }
        try {
            Object value = null;
            // 0 subtracts, so [10, 4] gives 6.0; 1 and 4 divide in double; 2 gives the change
            // ratio, so [120, 100] gives 0.2; 3 adds. Subtraction and addition keep BigDecimal,
            // while the division forms return doubles.
            switch (operation.getOperator()) {
                case 0:
                    value = values[0] instanceof BigDecimal && values[1] instanceof BigDecimal ? ((BigDecimal) values[0]).subtract((BigDecimal) values[1]) :
                            values[0] instanceof Number && values[1] instanceof Number ? ((Number) values[0]).doubleValue() - ((Number) values[1]).doubleValue() : null;
                    break;
                case 1:
                case 4:
                    value = values[0] instanceof BigDecimal && values[1] instanceof BigDecimal ? ((BigDecimal) values[0]).doubleValue() / ((BigDecimal) values[1]).doubleValue() :
                            values[0] instanceof Number && values[1] instanceof Number ? ((Number) values[0]).doubleValue() / ((Number) values[1]).doubleValue() : null;
                    break;
                case 2: {
                    value = values[0] instanceof BigDecimal && values[1] instanceof BigDecimal ? ((BigDecimal) values[0]).doubleValue() / ((BigDecimal) values[1]).doubleValue() - 1d :
                            values[0] instanceof Number && values[1] instanceof Number ? ((Number) values[0]).doubleValue() / ((Number) values[1]).doubleValue() - 1d : null;
                    break;
                }
                case 3: {
                    value = values[0] instanceof BigDecimal && values[1] instanceof BigDecimal ? ((BigDecimal) values[0]).add((BigDecimal) values[1])
                            : values[0] instanceof Number && values[1] instanceof Number ? ((Number) values[0]).doubleValue() + ((Number) values[1]).doubleValue() : null;
                    break;
                }
                default:
                    value = null;
            }
            return value;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Read by compareKeys; when true, group and grand-total keys always count as calculated.
     */
    public boolean isSorted2() {
        return sorted;
    }
}
