package com.daltevex.data.table;

/**
 * Base of the data layer's table models: Swing's table model with its listener support.
 */
public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel {
    private static final long serialVersionUID = 1L;
}
