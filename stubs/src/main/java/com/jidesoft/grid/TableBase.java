// Stand-in for JIDE's closed com.jidesoft.grid.TableBase (not served by any registry): a pane showing one table model in a row-header table and a main table, both made by overridable factories.
package com.jidesoft.grid;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableBase extends JPanel {
    private ColumnTypedTableModel tableModel;
    private TableModel model;
    private JTable rowHeaderTable;
    private JTable mainTable;

    public TableBase() {
        super(new BorderLayout());
    }

    /** Shows the model: builds the shown model and the two tables for it. */
    public void setPivotModel(ColumnTypedTableModel tableModel) {
        this.tableModel = tableModel;
        this.model = createTableModel(tableModel, false);
        removeAll();
        rowHeaderTable = createTable(model, false, 1);
        mainTable = createTable(model, true, 0);
        JScrollPane scrollPane = new JScrollPane(mainTable);
        scrollPane.setRowHeaderView(rowHeaderTable);
        add(scrollPane);
        revalidate();
    }

    /** The model given to setPivotModel. */
    public TableModel getTableModel() {
        return tableModel;
    }

    /** The model the tables show. */
    public TableModel getModel() {
        return model;
    }

    public JTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    public JTable getMainTable() {
        return mainTable;
    }

    protected JTable createTable(TableModel dataModel, boolean forMain, int direction) {
        return new JTable(dataModel);
    }

    protected TableModel createTableModel(ColumnTypedTableModel tableModel, boolean configurationSet) {
        return tableModel;
    }
}
