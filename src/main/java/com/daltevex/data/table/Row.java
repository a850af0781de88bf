package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * A row of a table model, named by the model and its row index.
 */
public interface Row extends Comparable {
    boolean isValid();

    Object getValueAt(int column);

    TableModel getTableModel();

    int getRow();
}
