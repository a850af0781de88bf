/*
 * Reacts to a button selection in a message pane. It records the chosen option in the shared
 * DialogResult, fires dialog event 1, and closes the dialog unless that event call returns false.
 */
package com.jidesoft.jdaf.application.dialog;
import com.jidesoft.application2.ApplicationContext;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.application2.DialogResult;
import com.jidesoft.application2.MessagePane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

class SelectionChangeListener implements PropertyChangeListener {
    final DialogResult result;
    final DialogOptions options;
    final ApplicationContext context;
    final JDialog dialog;
    final MessagePane messagePane;
    final MessageDialogRequest realRequest;
    final MessageDialogRequestHandler handler;

    SelectionChangeListener(MessageDialogRequestHandler handler, DialogResult result, DialogOptions options, ApplicationContext context, JDialog dialog, MessagePane messagePane, MessageDialogRequest realRequest) {
        this.handler = handler;
        this.result = result;
        this.options = options;
        this.context = context;
        this.dialog = dialog;
        this.messagePane = messagePane;
        this.realRequest = realRequest;
    }

    @SuppressWarnings({"AnonymousInnerClassMayBeStatic"})
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value is the selected option's name; its index within the options
        // becomes the code, and the name itself becomes the value.
        result.setCode(options.getOptionIndex((String) evt.getNewValue()));
        result.setValue(evt.getNewValue());
        // A false return keeps the dialog open, with the result already updated.
        if (!context.fireDialogEvent(dialog, messagePane, realRequest, result, 1)) {
            return;
        }
        dialog.dispose();
    }
}
