/*
 * A table model whose calculated columns can be added, changed or removed one at a time, or all
 * added at once.
 */
package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.CalculatedColumn;

import javax.swing.table.TableModel;

public interface CalculatedTableModel extends TableModel {
    /**
     * Returns the calculated column for a model column index.
     */
    CalculatedColumn getCalculatedColumnAt(int modelIndex);

    public void addAllColumns();

    public void addColumn(CalculatedColumn column);

    public void modifyColumn(CalculatedColumn column);

    public void removeColumn(CalculatedColumn column);

}
