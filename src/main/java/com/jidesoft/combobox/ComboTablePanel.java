/*
 * A table popup panel for a TableComboBox. The combo supplies and configures the JTable, and the
 * panel falls back to its inherited table when the combo returns none. It also attaches a listener
 * that pushes row selections back to the combo.
 */
package com.jidesoft.combobox;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ComboTablePanel extends TablePopupPanel {
    final TableComboBox owner;

    ComboTablePanel(TableComboBox comboBox, TableModel model, Class valueClass) {
        super(model, valueClass);
        owner = comboBox;
    }

    @Override
    protected JTable createTable(TableModel tableModel) {
        JTable table = owner.createTable(tableModel);

        if (PopupComponent.flag1 == 0) {
            if ((table == null)) {
                return super.createTable(tableModel);
            }
        }

        return table;
    }

    @Override
    protected void configureTable(JTable table) {
        super.configureTable(table);
        // The selection listener is added after the base configuration and before the owner's, so
        // the owner's configureTable runs with it already attached.
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this, table));
        owner.configureTable(table);
    }
}
