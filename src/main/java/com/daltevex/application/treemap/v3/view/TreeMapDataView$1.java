package com.daltevex.application.treemap.v3.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreeMapDataView$1 implements PropertyChangeListener {
    final TreeMapDataView view;

    TreeMapDataView$1(final TreeMapDataView view) {
        this.view = view;
    }

    /**
     * Skips "dimension" changes, replayed changes, and changes whose old and new values are the
     * same reference. Every other change marks the data model dirty and posts an edit.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        if ("dimension".equals(event.getPropertyName()))
            return;

        if (event.getOldValue() == event.getNewValue())
            return;

        if (view.undoing) {
            return;
        }

        view.dataModel.setDirty(true);

        view.postUndoableEdit(new TreeMapDataView$1$1(this, event));
    }
}
