package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Marks the structure of the pivot model dirty on any property change so that
 * the next refresh fires a structure change.
 */
class PivotModelDirtyListener implements PropertyChangeListener {

    final PivotTableModel2 pivotModel;

    PivotModelDirtyListener(PivotTableModel2 pivotModel2) {
        this.pivotModel = pivotModel2;
    }

    /**
     * Any property change sets the flag, whatever its name or value. refreshStructure clears it
     * after firing.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Mark dirty
        pivotModel.structureDirty = true;
    }
}
