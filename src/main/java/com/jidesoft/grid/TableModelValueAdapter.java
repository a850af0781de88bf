/*
 * Adapts a TableModel to ValueProvider by forwarding each getValueAt call to the wrapped model
 * unchanged.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelValueAdapter
        implements ValueProvider {
    private TableModel model;

    public TableModelValueAdapter(TableModel model) {
        this.model = model;
    }

    public Object getValueAt(int i, int j) {
        return model.getValueAt(i, j);
    }
}
