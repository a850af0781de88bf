/*
 * Enables printing only when the active view has a data model, the application's printer exists
 * and is enabled, and the view is a printable PrintSource; invoking it prints the focused model. A
 * listener on the printer's "Enabled" property keeps the action in step when the printer state
 * changes.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.PrintSource;
import com.jidesoft.application2.DataViewEvent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PrintAction extends ViewAction
        implements PropertyChangeListener {
    public PrintAction() {
        // Starts disabled until a view activation shows that printing is possible.
        setEnabled(false);
    }

    public void actionPerformedDetached(ActionEvent e) {
        try {
            DataModel model = getApplication().getFocusedModel();
            if (model != null)
                getApplication().printData(model);
        } catch (DataModelException ex) {
            GUIApplication.logError("Error in PrintAction.", ex);
        }
    }

    public void dataViewActivated(DataViewEvent h) {
        if (h.isActive()) {
            if (getApplication() == null)
                return;
            // The instanceof test comes before the cast, so a view that is not a PrintSource
            // disables the action instead of throwing.
            boolean isEnabled =
                    h.getApplication().getDataModel(h.getDataView()) != null &&
                            getApplication().getPrinter() != null &&
                            getApplication().getPrinter().isEnabled() &&
                    h.getDataView() instanceof PrintSource &&
                            ((PrintSource) h.getDataView()).isPrintable();
            setEnabled(isEnabled);
        }
    }

    public void dataViewDeactivated(DataViewEvent h) {
        if (h.isActive())
            setEnabled(false);
    }

    public void dataModelOpened(DataModelEvent e) {
        if (e.getDataModel().isPrimary()) {
            super.dataModelOpened(e);
            if (e.getContext().getPrinter() != null) {
                // Removing before adding means repeated opens of primary models never register
                // this listener twice on the same printer.
                e.getContext().getPrinter().removePropertyChangeListener("Enabled", this);
                e.getContext().getPrinter().addPropertyChangeListener("Enabled", this);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Any value other than Boolean.TRUE disables the action.
        setEnabled(evt.getNewValue().equals(Boolean.TRUE));
    }
}
