package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * An in-memory copy of a table model. With autoConvert, the class of each column is found from
 * its values (numbers, booleans, geometries, URLs) and the values converted.
 */
public class SimpleTableModel extends RowMajorTableModel {
    private static final long serialVersionUID = 1L;

    public SimpleTableModel() {
    }

    public SimpleTableModel(TableModel tableModel, boolean autoConvert) {
        super(tableModel, autoConvert, false);
    }
}
