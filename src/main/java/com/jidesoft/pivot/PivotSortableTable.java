/*
 * Sortable table for the pivot data area. When the inherited header tooltip is null, it asks the
 * pivot model for the tooltip of the column's header value.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.ModelUtils;
import com.jidesoft.grid.SortableTable;

import javax.swing.table.TableModel;

/**
 * A {@link com.jidesoft.grid.SortableTable} that takes its header tooltips from
 * the pivot model when no other tooltip is set.
 */
class PivotSortableTable extends SortableTable {
    final PivotTable2 pivotTable;

    PivotSortableTable(PivotTable2 pivotTable, TableModel model) {
        super(model);
        this.pivotTable = pivotTable;
    }

    @Override
    public String getTableHeaderToolTipText(int column) {
        String toolTipText = super.getTableHeaderToolTipText(column);

        if (PivotField.mode==0  && toolTipText == null) {
            PivotTableModel2 model = pivotTable.getPivotModel();
            TableModel rawModel = model;
            // Without a pivot model there is no tooltip to fall back on.
            if (PivotField.mode==0  && rawModel == null) {
                return null;
            }

            // The header value is read from this table's own model, then passed to the pivot
            // model's tooltip lookup.
            rawModel = getModel();

            return model.getHeaderTooltip(ModelUtils.getHeaderValue(rawModel, column, model));
        }

        return toolTipText;
    }


}
