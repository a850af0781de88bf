/*
 * Reacts to a choice in the dialog's button panel, arriving as a change of its "Selected"
 * property. It stores the chosen option's index and name in the shared DialogResult, then hands
 * the dialog to the runner's disposeDialog, which fires a closing event before disposing.
 */
package com.jidesoft.application2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DialogSelectionListener
implements PropertyChangeListener {
    final DialogResult result;
    final StandardDialogRequest options;
    final StandardDialog dialog;
    final DialogRequest request;
    final StandardDialogRunner handler;

    DialogSelectionListener(StandardDialogRunner standardDialogRunner, DialogResult dialogResult, StandardDialogRequest standardDialogRequest, StandardDialog standardDialog, DialogRequest dialogRequest) {
        this.handler = standardDialogRunner;
        this.result = dialogResult;
        this.options = standardDialogRequest;
        this.dialog = standardDialog;
        this.request = dialogRequest;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // The new value is cast to String. A null selection, as set by DialogWindowCloseAdapter
        // when the close box is used, reaches getOptionIndex and setValue as null.
        this.result.setCode(this.options.getOptions().getOptionIndex((String)propertyChangeEvent.getNewValue()));
        this.result.setValue(propertyChangeEvent.getNewValue());
        this.handler.disposeDialog(this.dialog, this.request, this.result);
    }
}
