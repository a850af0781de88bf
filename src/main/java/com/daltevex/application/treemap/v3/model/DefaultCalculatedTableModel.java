/*
 * Wraps a source TableModel in the library's calculated table model and adds all of its columns at
 * construction. Each column change then fires a structure-changed event, so listening tables
 * rebuild their columns.
 */
package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.CalculatedColumn;

import javax.swing.table.TableModel;

public class DefaultCalculatedTableModel extends com.jidesoft.grid.CalculatedTableModel implements CalculatedTableModel {

    public DefaultCalculatedTableModel(TableModel tableModel) {
        super(tableModel);

        // Runs in the constructor, so a new model already has its columns and has fired one
        // structure event.
        addAllColumns();
    }

    @Override
    public void addAllColumns() {
        super.addAllColumns();
        fireTableStructureChanged();
    }

    @Override
    public void addColumn(CalculatedColumn column) {
        super.addColumn(column);
        fireTableStructureChanged();
    }

    @Override
    public void modifyColumn(CalculatedColumn column) {
        // Changes no column itself and only fires the event, so the column must already be edited
        // before this call.
        fireTableStructureChanged();
    }

    @Override
    public void removeColumn(CalculatedColumn column) {
        super.removeColumn(column);

        fireTableStructureChanged();
    }
}
