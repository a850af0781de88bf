// Stand-in for JIDE's table combo box (closed JIDE code): a list combo box whose items are the value column of a table model, chosen from a table in the popup.
package com.jidesoft.combobox;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableComboBox extends ListComboBox {
    /** The table whose rows the popup shows. */
    TableModel tableModel;
    /** The combo box model: one item per table row, the value column's value. */
    TableComboBoxModel listModel;
    /** Set when the table changed, so the shown size is worked out again. */
    boolean dirty;
    private int valueColumnIndex;
    private final TableModelEventBridge tableListener = new TableModelEventBridge(this);

    public TableComboBox(TableModel tableModel) {
        this(tableModel, Object.class);
    }

    public TableComboBox(TableModel tableModel, Class type) {
        listModel = new TableComboBoxModel(this);
        setType(type);
        setTableModel(tableModel);
        setModel(listModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(tableListener);
        }
        this.tableModel = tableModel;
        if (tableModel != null) {
            tableModel.addTableModelListener(tableListener);
        }
        tableListener.tableChanged(null);
    }

    /** The table column whose values are the combo box items. */
    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

    public void setValueColumnIndex(int valueColumnIndex) {
        this.valueColumnIndex = valueColumnIndex;
        dirty = true;
        listModel.fireContentsChanged(listModel, 0, listModel.getSize() - 1);
    }

    /** The table of the popup; null gives the popup's own default table. */
    protected JTable createTable(TableModel tableModel) {
        return null;
    }

    /** Hook to adjust the popup's table once it is set up. */
    protected void configureTable(JTable table) {
    }

    @Override
    public PopupComponent createPopupComponent() {
        return new ComboTablePanel(this, tableModel, getType());
    }

    /** The popup panel that shows the table; null until the popup was first opened. */
    public PopupComponent getListPanel() {
        return getPopupPanel();
    }
}
