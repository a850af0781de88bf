/*
 * Shows the printer's page setup dialog, and keeps itself enabled only while the active view has a
 * model, a printer exists and is enabled, and the view is a printable PrintSource. Activation
 * events re-check those conditions. Opening a primary model subscribes this action to the
 * printer's "Enabled" property, and those changes then set the state directly.
 */
package com.jidesoft.app.action;

import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.PrintSource;
import com.jidesoft.application.Printer;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PageSetupAction extends ViewAction implements PropertyChangeListener {
    public PageSetupAction() {
        // Starts disabled until an active view passes the checks.
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // With no printer, the action does nothing.
        Printer printer = getApplication().getPrinter();
        if (!AboutAction.guardFlag) {
            if (printer == null) {
                return;
            }
            printer = getApplication().getPrinter();
        }
        printer.pageDialog();
    }

    // Enabled only for an open, printable view while a usable printer exists.
    @Override
    public void dataViewActivated(DataViewEvent event) {
        boolean guard = AboutAction.guardFlag;
        // Deactivation events leave the state unchanged.
        if (!event.isActive()) {
            return;
        }
        GUIApplication application = getApplication();
        if (!guard) {
            // Before installation there is no application, so the event is ignored.
            if (application == null) {
                return;
            }
            application = event.getApplication();
        }
        boolean enabled;
        // A view without a model disables the action.
        if (application.getDataModel(event.getDataView()) != null) {
            Printer printer = getApplication().getPrinter();
            if (!guard) {
                if (printer == null) {
                    enabled = false;
                    setEnabled(enabled);
                    return;
                }
                printer = getApplication().getPrinter();
            }
            // A disabled printer disables the action before the view is inspected.
            enabled = printer.isEnabled();
            if (!guard) {
                if (!enabled) {
                    enabled = false;
                    setEnabled(enabled);
                    return;
                }
                // Example: an active view with a model that is not a PrintSource disables the
                // action even when the printer is enabled, and so does a PrintSource whose
                // isPrintable is false.
                enabled = event.getDataView() instanceof PrintSource;
            }
            if (!guard) {
                if (!enabled) {
                    enabled = false;
                    setEnabled(enabled);
                    return;
                }
                enabled = ((PrintSource) event.getDataView()).isPrintable();
            }
            if (!guard) {
                if (enabled) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
        } else {
            enabled = false;
        }
        setEnabled(enabled);
    }

    @Override
    public void dataModelOpened(DataModelEvent event) {
        boolean guard = AboutAction.guardFlag;
        DataModelEvent event1 = event;
        if (!guard) {
            // Only primary models subscribe; for other models the superclass handler is not called
            // either.
            if (!event1.getDataModel().isPrimary()) {
                return;
            }
            super.dataModelOpened(event);
            event1 = event;
        }
        Printer printer = event1.getContext().getPrinter();
        if (!guard) {
            if (printer == null) {
                return;
            }
            printer = event.getContext().getPrinter();
        }
        // Removing first keeps a single registration when several primary models open.
        printer.removePropertyChangeListener("Enabled", this);
        printer.addPropertyChangeListener("Enabled", this);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Mirrors the printer's Enabled value without re-checking the active view, so a printer
        // turning enabled enables the action even when the active view is not printable.
        setEnabled(event.getNewValue().equals(Boolean.TRUE));
    }
}
