package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.ak;
import com.jidesoft.grid.am;

import javax.swing.table.TableModel;

public class DefaultCalculatedTableModel extends am implements CalculatedTableModel {

    public DefaultCalculatedTableModel(TableModel tableModel) {
        super(tableModel);

        // All columns of the wrapped model are present as soon as construction ends.
        addAllColumns();
    }

    @Override
    public void addAllColumns() {
        super.addAllColumns();
        // Listeners such as a JTable rebuild their columns only after a structure change event.
        fireTableStructureChanged();
    }

    @Override
    public void addColumn(ak column) {
        super.addColumn(column);
        fireTableStructureChanged();
    }

    @Override
    public void modifyColumn(ak column) {
        // The column is not touched here; the caller must change it before calling, and only
        // listeners are told.
        fireTableStructureChanged();
    }

    @Override
    public void removeColumn(ak column) {
        super.removeColumn(column);

        fireTableStructureChanged();
    }
}
