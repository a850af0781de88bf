/*
 * A combo box model that presents one column of a TableComboBox's table model as a list. The size
 * is the table's row count, and each element is the value in the owner's value column, read live
 * on every call. The fire methods are public overrides that pass straight to the inherited
 * notifications.
 */
package com.jidesoft.combobox;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableModel;

class TableComboBoxModel extends DefaultComboBoxModel {
    final TableComboBox owner;

    public TableComboBoxModel(TableComboBox comboBox) {
        super();
        owner = comboBox;
    }

    @Override
    public int getSize() {
        TableModel tableModel = owner.tableModel;

        if (PopupComponent.flag1 == 0) {
            // With no table model, the list reads as empty and every element as null.
            if ((tableModel == null)) {
                return 0;
            }
            tableModel = owner.tableModel;
        }

        return tableModel.getRowCount();
    }

    @Override
    public void fireContentsChanged(Object object, int start, int end) {
        super.fireContentsChanged(object, start, end);
    }

    @Override
    public void fireIntervalAdded(Object object, int start, int end) {
        super.fireIntervalAdded(object, start, end);
    }

    @Override
    public void fireIntervalRemoved(Object object, int start, int end) {
        super.fireIntervalRemoved(object, start, end);
    }

    @Override
    public Object getElementAt(int index) {
        TableModel tableModel = owner.tableModel;

        if (PopupComponent.flag1 == 0) {
            if ((tableModel == null)) {
                return null;
            }
            tableModel = owner.tableModel;
        }

        // The list index is used directly as the table row, and the value column index is fetched
        // from the owner on each call, so a change of column shows up without rebuilding this
        // model.
        return tableModel.getValueAt(index, owner.getValueColumnIndex());
    }
}
