package com.jidesoft.app.action;

import com.jidesoft.application.DataModel;
import com.jidesoft.application2.DataViewEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enabled only while the active view's model has unsaved changes. Subclasses supply what the
 * action does.
 */
public abstract class DirtyDataAction extends ViewAction implements PropertyChangeListener {

    public DirtyDataAction() {
        setEnabled(false);
    }

    @Override
    public void dataViewActivated(DataViewEvent dataviewevent) {
        boolean flag = AboutAction.guardFlag;
        DataViewEvent dataviewevent1 = dataviewevent;
        if (!flag) {
            // Deactivation events are ignored, so the state set by the last active view stays.
            if (!dataviewevent1.isActive()) {
                return;
            }
            dataviewevent1 = dataviewevent;
        }
        DataModel datamodel2 = dataviewevent1.getApplication().getDataModel(dataviewevent.getDataView());
        boolean flag1;
        if (!flag) {
            // A view with no data model disables the action.
            if (datamodel2 == null) {
                flag1 = false;
                setEnabled(flag1);
                return;
            }
        }
        flag1 = datamodel2.isDirty();
        if (!flag) {
            if (flag1) {
                flag1 = true;
            } else {
                flag1 = false;
            }
        }
        setEnabled(flag1);
    }

    @Override
    public void dataViewOpened(DataViewEvent dataviewevent) {
        // Only an active view's model gets this action as a listener.
        if (dataviewevent.isActive()) {
            DataModel datamodel2 = getApplication().getDataModel(dataviewevent.getDataView());
            if (!AboutAction.guardFlag) {
                if (datamodel2 == null) {
                    return;
                }
                datamodel2 = dataviewevent.getApplication().getDataModel(dataviewevent.getDataView());
            }
            datamodel2.addPropertyChangeListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Reacts only to the exact name "Dirty". It expects a non-null new value, because equals
        // is called on it.
        if (propertychangeevent.getPropertyName().equals("Dirty")) {
            setEnabled(propertychangeevent.getNewValue().equals(Boolean.TRUE));
        }
    }
}
