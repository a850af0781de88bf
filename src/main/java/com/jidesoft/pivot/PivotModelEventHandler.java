/*
 * Turns pivot events into table events for the pivot table model. With mode 0, a type 1 event
 * stores the data's value count. Refresh types then pass their data and that stored count to the
 * base pivot data model before a data change is fired.
 */
package com.jidesoft.pivot;

/**
 * Handles pivot events and dispatches table events accordingly.
 */
class PivotModelEventHandler implements PivotEventListener {

    final PivotTableModel2 pivotModel;

    PivotModelEventHandler(PivotTableModel2 pivotModel) {
        this.pivotModel = pivotModel;
    }

    public void handleEvent(PivotEvent event) {
        boolean handle = false;

        if (PivotField.mode == 0 ) {
            if (event.getType() == 1) {
                // The stored count persists across events and is reused by later refreshes.
                pivotModel.cachedValue = (pivotModel.getPivotModel().getData().getValueCount());
            }

            // only these event types refresh the data; type 5 only when it carries no data
            handle = (event.getType() == 2
                    || event.getType() == 7
                    || event.getType() == 6
                    || (event.getType() == 5 && event.getData() == null)
                    || event.getType() == 3
                    || event.getType() == 8)
                    && (pivotModel.getPivotModel() instanceof BasePivotDataModel);

        }

        // Other types, or a pivot model that is not a BasePivotDataModel, stop here, so the casts
        // below only run on the handled case.
        if (PivotField.mode == 0  && !handle) {
            return;
        }

        ((BasePivotDataModel) pivotModel.getPivotModel()).setEventData((PivotData) event.getData());
        ((BasePivotDataModel) pivotModel.getPivotModel()).setCachedValue(pivotModel.cachedValue);
        if (PivotField.mode == 0 ) {
            // With mode 0, the data change is only fired while the offset is 0.
            if (pivotModel.getOffset() == 0) {
                pivotModel.fireTableDataChanged();
            }
        }
        else {
            pivotModel.fireTableDataChanged();
        }
    }
}
