package com.jidesoft.pivot;

import com.jidesoft.grid.ColumnTypedTableModel;
import com.jidesoft.grid.GridUtils;
import com.jidesoft.grid.ModelUtils;
import com.jidesoft.grid.TableBase;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PivotTable2 extends TableBase {
    /**
     * Sets the dataModel for the table. If the dataModel is not a {@link com.jidesoft.pivot.PivotTableModel2},
     * the dataModel will be wrapped with {@link com.jidesoft.pivot.PivotTableModel2}.
     *
     * @param dataModel the dataModel.
     */
    @Override
    public void setPivotModel(ColumnTypedTableModel dataModel) {
        // Wraps only when no PivotTableModel2 is already in the chain, so repeated calls do not
        // nest wrappers.
        PivotTableModel2 pivotTableModel = (PivotTableModel2) ModelUtils.findModel(dataModel, PivotTableModel2.class);
        if (PivotField.mode==0  && pivotTableModel == null) {
            dataModel = new PivotTableModel2(dataModel);
        }

        super.setPivotModel(dataModel);

        if (PivotField.mode==0 ) {
            // Looked up again on the resulting table model, because a wrapper created above is not
            // held in pivotTableModel.
            pivotTableModel = (PivotTableModel2) ModelUtils.findModel(getTableModel(), PivotTableModel2.class);
        }

        if (PivotField.mode==0  && pivotTableModel == null) {
            return;
        }

        // Links this table to the actual model behind the pivot model.
        GridUtils.linkModel(PivotTable2.this, pivotTableModel.getActualModel());
    }

    /**
     * Obtains the pivot model. If the table model is not a {@link PivotTableModel2} return null.
     *
     * @return the pivot model. If the table model is not a {@link PivotTableModel2} return null.
     */
    public PivotTableModel2 getPivotModel() {
        return (PivotTableModel2) ModelUtils.findModel(getModel(), PivotTableModel2.class);
    }


    @Override
    protected JTable createTable(final TableModel dataModel, boolean forMain, int direction) {
        // Direction 1 gets the row header table, which ignores added and removed columns. Every
        // other direction gets a sortable table.
        if (direction == 1) {
            return new PivotRowHeaderTable(this, dataModel);
        }
        else {
            return new PivotSortableTable(this, dataModel);
        }
    }

    @Override
    protected TableModel createTableModel(ColumnTypedTableModel columnTypedTableModel, boolean configurationSet) {
        // With configurationSet, an existing PivotTableModelWrapper in the chain is reused, or a
        // new one is created. Without a pivot model, or without configuration, the base creation
        // runs.
        TableModel tableModel = ModelUtils.findModel(columnTypedTableModel, PivotTableModel2.class);

        if (PivotField.mode==0  && tableModel instanceof PivotTableModel2) {
            if (PivotField.mode==0  && configurationSet) {
                tableModel = ModelUtils.findModel(columnTypedTableModel, PivotTableModelWrapper.class);
                if (PivotField.mode==0  && tableModel == null) {
                    tableModel = new PivotTableModelWrapper(columnTypedTableModel);
                }
            }
            else {
                tableModel = super.createTableModel(columnTypedTableModel, configurationSet);
            }
        }
        else {
            tableModel = super.createTableModel(columnTypedTableModel, configurationSet);
        }

        return tableModel;
    }
}
