/*
 * Base for actions that should be enabled only while the active view's data model has unsaved
 * changes. Activation reads the model's dirty flag directly. Opening an active view registers this
 * object as a listener on its model, and later "Dirty" property changes keep the enabled state in
 * step.
 */
package com.jidesoft.app.action;

import com.jidesoft.application.DataModel;
import com.jidesoft.application2.DataViewEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class DirtyDataAction extends ViewAction implements PropertyChangeListener {

    public DirtyDataAction() {
        // Disabled until an active view reports a dirty model.
        setEnabled(false);
    }

    @Override
    public void dataViewActivated(DataViewEvent event) {
        boolean guard = AboutAction.guardFlag;
        DataViewEvent event1 = event;
        if (!guard) {
            if (!event1.isActive()) {
                return;
            }
            event1 = event;
        }
        // A view with no model disables the action.
        DataModel dataModel = event1.getApplication().getDataModel(event.getDataView());
        boolean dirty;
        if (!guard) {
            if (dataModel == null) {
                dirty = false;
                setEnabled(dirty);
                return;
            }
        }
        dirty = dataModel.isDirty();
        if (!guard) {
            if (dirty) {
                dirty = true;
            } else {
                dirty = false;
            }
        }
        setEnabled(dirty);
    }

    @Override
    public void dataViewOpened(DataViewEvent event) {
        // Only opening an active view registers the listener; the model of a view opened inactive
        // is not watched.
        if (event.isActive()) {
            DataModel dataModel = getApplication().getDataModel(event.getDataView());
            if (!AboutAction.guardFlag) {
                if (dataModel == null) {
                    return;
                }
                dataModel = event.getApplication().getDataModel(event.getDataView());
            }
            // From here on, every Dirty change of this model updates the action, whichever view is
            // active.
            dataModel.addPropertyChangeListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("Dirty")) {
            // Any value other than Boolean.TRUE, including false, disables the action.
            setEnabled(event.getNewValue().equals(Boolean.TRUE));
        }
    }
}
