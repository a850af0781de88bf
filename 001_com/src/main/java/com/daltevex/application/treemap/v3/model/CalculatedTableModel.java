package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.ak;

import javax.swing.table.TableModel;

/**
 * Table model whose calculated columns can be added, changed or removed after creation.
 */
public interface CalculatedTableModel extends TableModel {
    ak getCalculatedColumnAt(int modelIndex);

    public void addAllColumns();

    public void addColumn(ak column);

    public void modifyColumn(ak column);

    public void removeColumn(ak column);

}
