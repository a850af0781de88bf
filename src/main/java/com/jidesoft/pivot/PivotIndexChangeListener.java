/*
 * Index listener bound to an indexed model that also holds the pivot table model. Index changes go
 * straight to the inherited handling.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.IndexedModel;
import com.jidesoft.grid.IndexedModelEvent;
import com.jidesoft.grid.IndexedModelListener;

class PivotIndexChangeListener extends IndexedModelListener {

    final PivotTableModel2 pivotModel;

    PivotIndexChangeListener(PivotTableModel2 pivotModel, IndexedModel model) {
        super(model);
        this.pivotModel = pivotModel;
    }

    @Override
    public void indexChanged(IndexedModelEvent event) {
        super.indexChanged(event);
    }


}
