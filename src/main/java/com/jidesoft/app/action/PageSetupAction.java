package com.jidesoft.app.action;

import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.PrintSource;
import com.jidesoft.application.Printer;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The enabled state follows printer availability and whether the active view is printable.
 */
public class PageSetupAction extends ViewAction implements PropertyChangeListener {
    public PageSetupAction() {
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        Printer printer = getApplication().getPrinter();
        if (!AboutAction.guardFlag) {
            // Without a printer nothing is printed.
            if (printer == null) {
                return;
            }
            printer = getApplication().getPrinter();
        }
        printer.pageDialog();
    }

    // Enabled only for an open, printable view while a usable printer exists.
    @Override
    public void dataViewActivated(DataViewEvent dataviewevent) {
        boolean flag = AboutAction.guardFlag;
        if (!dataviewevent.isActive()) {
            return;
        }
        GUIApplication guiapplication = getApplication();
        // Events that arrive before install are ignored.
        if (!flag) {
            if (guiapplication == null) {
                return;
            }
            guiapplication = dataviewevent.getApplication();
        }
        boolean flag1;
        // Checks run in order: a model exists for the view, a printer exists, the printer is
        // enabled, the view is a PrintSource, and it reports printable. The first check that fails
        // disables the action.
        if (guiapplication.getDataModel(dataviewevent.getDataView()) != null) {
            Printer printer = getApplication().getPrinter();
            if (!flag) {
                if (printer == null) {
                    flag1 = false;
                    setEnabled(flag1);
                    return;
                }
                printer = getApplication().getPrinter();
            }
            flag1 = printer.isEnabled();
            if (!flag) {
                if (!flag1) {
                    flag1 = false;
                    setEnabled(flag1);
                    return;
                }
                flag1 = dataviewevent.getDataView() instanceof PrintSource;
            }
            if (!flag) {
                if (!flag1) {
                    flag1 = false;
                    setEnabled(flag1);
                    return;
                }
                flag1 = ((PrintSource) dataviewevent.getDataView()).isPrintable();
            }
            if (!flag) {
                if (flag1) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
            }
        } else {
            flag1 = false;
        }
        setEnabled(flag1);
    }

    @Override
    public void dataModelOpened(DataModelEvent datamodelevent) {
        boolean flag = AboutAction.guardFlag;
        DataModelEvent datamodelevent1 = datamodelevent;
        if (!flag) {
            // Only primary models register the printer listener and reach the superclass handler.
            if (!datamodelevent1.getDataModel().isPrimary()) {
                return;
            }
            super.dataModelOpened(datamodelevent);
            datamodelevent1 = datamodelevent;
        }
        Printer printer = datamodelevent1.getContext().getPrinter();
        if (!flag) {
            if (printer == null) {
                return;
            }
            printer = datamodelevent.getContext().getPrinter();
        }
        // Listens only to "Enabled", so a printer toggle sets this action directly, whatever view
        // is active.
        printer.removePropertyChangeListener("Enabled", this);
        printer.addPropertyChangeListener("Enabled", this);
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Expects a non-null new value, because equals is called on it.
        setEnabled(propertychangeevent.getNewValue().equals(Boolean.TRUE));
    }
}
