// Stand-in for JIDE's closed BasePivotDataModel (not served by any registry): the base of the pivot data models: the fields of a table model by area, the value cache, and the events the pivot tables follow.
package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class BasePivotDataModel {
    public static final Logger LOGGER = Logger.getLogger(BasePivotDataModel.class.getName());

    /** The fields, one a column of the table model. */
    PivotField[] fields = new PivotField[0];
    /** Cached values by (data column, row path, column path). */
    final Map cache = new HashMap();
    /** What the last row change touched, or null. */
    List changedItems;

    private TableModel model;
    private PivotTableModel pivotTableModel;
    private final EventListenerList listeners = new EventListenerList();
    private final TableModelListener handler = new PivotDataModelEventHandler(this);
    private HeaderStyle data;
    private TableModel displayTableModel;
    private GrandTotalTypes grandTotalTypes = new DefaultGrandTotalTypes();
    private PivotData eventData;
    private Object eventDetail;
    private int cachedValue;
    private boolean autoRebuild = true;
    private boolean popupVisible = true;

    public BasePivotDataModel() {
    }

    public BasePivotDataModel(TableModel model) {
        setModel(model);
    }

    public static boolean isHashCacheEnabled() {
        return true;
    }

    public static boolean isDirectCompareEnabled() {
        return false;
    }

    public TableModel getModel() {
        return model;
    }

    /** Sets the table model: one field a column, and follows its changes. */
    public void setModel(TableModel model) {
        if (pivotTableModel != null) {
            pivotTableModel.removeTableModelListener(handler);
        }
        this.model = model;
        pivotTableModel = model == null ? null : new PivotTableModel(model);
        fields = new PivotField[model == null ? 0 : model.getColumnCount()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new PivotField(pivotTableModel, i);
        }
        if (pivotTableModel != null) {
            pivotTableModel.addTableModelListener(handler);
        }
        reset();
    }

    public void setTableModel(TableModel model) {
        setModel(model);
    }

    public TableModel getTableModel() {
        return model;
    }

    public PivotTableModel getPivotTableModel() {
        return pivotTableModel;
    }

    public PivotField[] getColumns() {
        return fields;
    }

    void setColumns(PivotField[] columns) {
        fields = columns == null ? new PivotField[0] : columns;
    }

    public PivotField getColumn(int index) {
        return fields[index];
    }

    /** The fields of the area (0 row, 1 column, 2 filter, 3 data), in area order. */
    protected PivotField[] getFields(int areaType) {
        List list = new ArrayList();
        for (PivotField f : fields) {
            if (f.getAreaType() == areaType) {
                list.add(f);
            }
        }
        PivotField[] result = (PivotField[]) list.toArray(new PivotField[list.size()]);
        java.util.Arrays.sort(result);
        return result;
    }

    public PivotField[] getRowColumns() {
        return getFields(0);
    }

    public PivotField[] getColumnFields() {
        return getFields(1);
    }

    public PivotField[] getFilterColumns() {
        return getFields(2);
    }

    public PivotField[] getDataColumns() {
        return getFields(3);
    }

    public GrandTotalTypes getGrandTotalTypes() {
        return grandTotalTypes;
    }

    public HeaderStyle getData() {
        return data;
    }

    public TableModel getDisplayTableModel() {
        return displayTableModel;
    }

    public boolean isSortable() {
        return true;
    }

    public boolean isAutoRebuild() {
        return autoRebuild;
    }

    /** Whether the model follows table changes (it has been calculated). */
    public boolean isPerforming() {
        return data != null;
    }

    public boolean isDoNotCacheAllValue() {
        return false;
    }

    /** Drops the calculated data and the cache. */
    public void reset() {
        synchronized (cache) {
            cache.clear();
        }
        data = null;
    }

    /** Rebuilds the row axis from the distinct values of the row fields. */
    public void calculate() {
        PivotField[] rows = getRowColumns();
        List keys = new ArrayList();
        if (model != null) {
            for (int r = 0; r < model.getRowCount(); r++) {
                Object[] values = new Object[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    values[i] = model.getValueAt(r, rows[i].getColumnIndex());
                }
                PivotKey key = PivotKey.intern(values);
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        data = new HeaderStyle(null, (PivotKey[]) keys.toArray(new PivotKey[keys.size()]), true);
    }

    public void rebuild(boolean fireEvent) {
        reset();
        calculate();
        if (fireEvent) {
            fireModelEvent(2, null);
        }
    }

    /** Updates the model for inserted rows; true when the axes changed. */
    public boolean rowsInserted(int firstRow, int lastRow) {
        rebuild(false);
        return true;
    }

    public boolean rowsDeleted(int firstRow, int lastRow) {
        rebuild(false);
        return true;
    }

    public boolean rowsUpdated(int firstRow, int lastRow) {
        rebuild(false);
        return true;
    }

    public void cellsUpdated(int column, int firstRow, int lastRow) {
        synchronized (cache) {
            cache.clear();
        }
        fireModelEvent(3, null);
    }

    public void fireDataChanged(boolean structureChanged) {
        synchronized (cache) {
            cache.clear();
        }
        fireModelEvent(structureChanged ? 2 : 3, null);
    }

    /** Tells the table models the model changed. */
    public void fireTableChanged() {
        fireModelEvent(5, null);
    }

    public void tableChanged(TableModelEvent e) {
        handler.tableChanged(e);
    }

    public void handlePropertyChange(PropertyChangeEvent evt) {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void addPivotEventListener(PivotEventListener l) {
        listeners.add(PivotEventListener.class, l);
    }

    public void fireModelEvent(int type, Object value) {
        PivotEvent event = new PivotEvent(this, type, value, eventData, eventDetail);
        for (PivotEventListener l : listeners.getListeners(PivotEventListener.class)) {
            l.handleEvent(event);
        }
    }

    public void setEventData(PivotData eventData) {
        this.eventData = eventData;
    }

    public void setEventDetail(Object eventDetail) {
        this.eventDetail = eventDetail;
    }

    public int getCachedValue() {
        return cachedValue;
    }

    public void setCachedValue(int cachedValue) {
        this.cachedValue = cachedValue;
    }

    public Object getCachedValue(int column, PivotAxisElement row, PivotAxisElement columnElement) {
        synchronized (cache) {
            return cache.get(java.util.Arrays.asList(column, row, columnElement));
        }
    }

    public void setCachedValue(int column, PivotAxisElement row, PivotAxisElement columnElement, Object value) {
        synchronized (cache) {
            cache.put(java.util.Arrays.asList(column, row, columnElement), value);
        }
    }

    public void updateHeaderNames() {
    }

    public void ensureStructureUpdated() {
    }

    void refreshStructure(boolean forceRefilter) {
        reset();
        calculate();
    }

    public void expandAll() {
    }

    public void collapseAll() {
    }

    public void load() {
        if (data == null) {
            calculate();
        }
    }

    public boolean isEditable() {
        return model != null;
    }

    public boolean isFilterEnabled() {
        return true;
    }

    /** Whether popups (editors) may show while the model changes. */
    public boolean isPopupVisible() {
        return popupVisible;
    }

    public void setPopupVisible(boolean popupVisible) {
        this.popupVisible = popupVisible;
    }

    /** Brings the calculated data up to date with the table model. */
    public void update() {
        rebuild(true);
    }

    /** Adds a copy of the field (same column) as a new field and gives it. */
    public PivotField duplicateField(PivotField field) {
        PivotField copy = new PivotField(pivotTableModel, field.getColumnIndex());
        PivotField[] more = java.util.Arrays.copyOf(fields, fields.length + 1);
        more[fields.length] = copy;
        fields = more;
        return copy;
    }

    /** Removes the field when it is a copy of another field of the same column; false when it is not. */
    public boolean removeFlattenedField(PivotField field) {
        int index = java.util.Arrays.asList(fields).indexOf(field);
        if (index < 0) {
            return false;
        }
        for (int i = 0; i < fields.length; i++) {
            if (i != index && fields[i].getColumnIndex() == field.getColumnIndex()) {
                List list = new ArrayList(java.util.Arrays.asList(fields));
                list.remove(index);
                fields = (PivotField[]) list.toArray(new PivotField[list.size()]);
                return true;
            }
        }
        return false;
    }

    /** The class of the values the filter popups list. */
    public Class getValueClass() {
        return Object.class;
    }

    public com.jidesoft.converter.ConverterContext getConverterContext() {
        return null;
    }

    /** The values filtered out when a field has no values chosen, or null. */
    public Object[] getDefaultValues() {
        return null;
    }
}
