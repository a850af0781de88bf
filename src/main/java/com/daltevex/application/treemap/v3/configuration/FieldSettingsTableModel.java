/*
 * Presents one row for each column of the tree map's underlying table model, and six fixed columns
 * that show and edit that field's settings: name, simple type name, aggregation, popup flag, label
 * flag and format pattern. Every read and write goes straight through to MTreeMapModel and its
 * settings, keyed by the field for the row index, so this table keeps no values of its own. Any
 * change to the underlying table model is passed on as a full data-changed event, because that
 * change can also change this table's row count. Aggregation and format cells are editable only
 * for numeric or temporal fields, and label cells only while the same row's popup flag is true.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.utils.TypeUtils;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Field Settings Table Model for the Configuration Panel.
 *
 */

class FieldSettingsTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

    /**
     * Source of the row count and of every cell value; cells are always read from and written back
     * to it.
     */
    private final MTreeMapModel treeMapModel;

    public FieldSettingsTableModel(final MTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;

        // Rows mirror the source's columns, so any upstream event is passed on as a full refresh
        // rather than being mapped to row-level changes.
        treeMapModel.getTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                fireTableDataChanged();
            }
        });
    }

    public int getRowCount() {
        // The source is transposed: each column of the source table becomes one row here, so a
        // source with 4 columns yields 4 rows.
        return treeMapModel.getTableModel().getColumnCount();
    }

    public int getColumnCount() {
        return 6;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return treeMapModel.getTableModel().getColumnName(rowIndex);
            case 1:
                return treeMapModel.getTableModel().getColumnClass(rowIndex).getSimpleName();
            case 2: {
                final Class columnClass = treeMapModel.getTableModel().getColumnClass(rowIndex);
                // Aggregation only has meaning for numeric or temporal fields, so other rows show
                // an empty cell; isCellEditable keeps those cells read-only with the same test.
                if (TypeUtils.isNumericType(columnClass) || TypeUtils.isTemporalType(columnClass)) {
                    return treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(rowIndex)).getAggregation();
                } else {
                    return null;
                }
            }
            case 3:
                return treeMapModel.getSettings().getShowPopup(treeMapModel.getTreeMapField(rowIndex));
            case 4:
                return treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(rowIndex)).getShowLabel();
            case 5:
                return treeMapModel.getFormatPattern(rowIndex);
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 2:
                // The cast relies on the editor supplying an Aggregation, as getColumnClass and
                // getCellClassAt declare for column 2; edits to columns 0 and 1 are ignored
                // because those cells are derived from the source table.
                treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(rowIndex)).setAggregation((Aggregation) aValue);
                break;
            case 3:
                treeMapModel.getSettings().setShowPopup(treeMapModel.getTreeMapField(rowIndex), (Boolean) aValue);
                break;
            case 4:
                treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(rowIndex)).setShowLabel((Boolean) aValue);
                break;
            case 5:
                treeMapModel.setFormatPattern(rowIndex, (String) aValue);
                break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Aggregation.class;
            case 3:
                return Boolean.class;
            case 4:
                return Boolean.class;
            case 5:
                return String.class;
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Variable";
            case 1:
                return "Type";
            case 2:
                return "Aggregation";
            case 3:
                return "Popup";
            case 4:
                return "Label";
            case 5:
                return "Format";
        }
        return null;
    }

    /**
     * Both contexts are null, so cells are told apart only by the class that getCellClassAt
     * reports.
     */
    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return null;
    }


    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 2: {
                final Class columnClass = treeMapModel.getTableModel().getColumnClass(rowIndex);
                return TypeUtils.isNumericType(columnClass) || TypeUtils.isTemporalType(columnClass);
            }
            case 3:
                return true;
            case 4:
                // Label editing follows this row's popup flag, read through getValueAt: with popup
                // false the label cell is locked, and with popup true it can be edited.
                return (Boolean) getValueAt(rowIndex, 3);
            case 5: {
                final Class columnClass = treeMapModel.getTableModel().getColumnClass(rowIndex);
                return TypeUtils.isNumericType(columnClass) || TypeUtils.isTemporalType(columnClass);
            }
        }
        return false;
    }

    /**
     * Gives the same classes as getColumnClass and ignores the row, so every row of a column uses
     * one cell type.
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Aggregation.class;
            case 3:
                return Boolean.class;
            case 4:
                return Boolean.class;
            case 5:
                return String.class;
            default:
                return null;
        }
    }

}
