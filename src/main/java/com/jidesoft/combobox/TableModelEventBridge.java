/*
 * A table model listener that turns a TableComboBox's table changes into events on its list model
 * and sets the owner's dirty flag after each one. Inserts and deletes become interval added or
 * removed over the same rows. An update confined to existing rows becomes a contents change for
 * those rows. Any other event refreshes the whole list.
 */
package com.jidesoft.combobox;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelEventBridge implements TableModelListener {
    final TableComboBox owner;

    TableModelEventBridge(TableComboBox comboBox) {
        owner = comboBox;
    }

    public void tableChanged(TableModelEvent e) {
        int flag = PopupComponent.flag1;

        if (flag == 0) {
            if (e != null && e.getType() == TableModelEvent.INSERT) {
                owner.listModel.fireIntervalAdded(owner.listModel, e.getFirstRow(), e.getLastRow());
                // The dirty flag is set on every path that fires a list event.
                owner.dirty = true;
                return;
            }

            if (e != null && e.getType() == TableModelEvent.DELETE) {
                owner.listModel.fireIntervalRemoved(owner.listModel, e.getFirstRow(), e.getLastRow());
                owner.dirty = true;
                return;
            }

            // only an update within the table's rows is forwarded as is, anything else refreshes the whole list
            if (e != null && e.getType() == TableModelEvent.UPDATE
                    && e.getFirstRow() >= 0 && e.getFirstRow() < owner.tableModel.getRowCount()
                    && e.getLastRow() >= 0 && e.getLastRow() < owner.tableModel.getRowCount()) {
                owner.listModel.fireContentsChanged(owner.listModel, e.getFirstRow(), e.getLastRow());
                owner.dirty = true;
                return;
            }
        } else if (e.getType() < owner.tableModel.getRowCount()) {
            owner.listModel.fireContentsChanged(owner.listModel, e.getFirstRow(), e.getLastRow());
        }

        // Whole-list refresh, for example for a structure change or an update whose last row is
        // Integer.MAX_VALUE. With 5 rows it reports 0 to 4; with an empty list the range is 0 to
        // -1.
        owner.listModel.fireContentsChanged(owner.listModel, 0, owner.listModel.getSize() - 1);
        owner.dirty = true;
    }
}
