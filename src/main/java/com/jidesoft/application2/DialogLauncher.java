/*
 * Shows the dialog held by a DialogHolder request and returns a result with code 0. While it runs,
 * the request is marked cancelled and modality is applied. A dialog event is fired before and
 * after the dialog is shown, and the showing always happens on the event dispatch thread.
 */
package com.jidesoft.application2;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;

/**
 * DialogLauncher is a component that present the Dialog to the end user.
 *
 * @see DialogRequest
 */
public class DialogLauncher extends DialogPresenter {

    public DialogLauncher(ApplicationContext context)
    {
        super(context);
    }

    @Override
    public DialogResult execute(DialogRequest request)
    {
        // The request stays cancelled for the whole call and is reset to false in finally, even
        // when showing fails.
        request.setCancelled(true);

        final DialogResult result = new DialogResult(0);
        try {

            // Any request that is not a DialogHolder fails here with a ClassCastException.
            final JDialog dialog = ((DialogHolder) request).getDialog();

            dialog.getRootPane().putClientProperty("JDAF Application", getApplication().getApplication());

            getApplication().applyModality(dialog, request);

            getApplication().fireDialogEvent(dialog, null, request, result, 0);

            // Off the event dispatch thread, invokeAndWait shows the dialog and waits for that to
            // finish. Failures are rethrown as RuntimeException, using the cause of an
            // InvocationTargetException.
            if (!EventQueue.isDispatchThread()) {
                try {
                    EventQueue.invokeAndWait(new ShowDialogRunnable(this, dialog));
                }
                catch (InvocationTargetException e) {
                    throw new RuntimeException("Dialog Failed to start.", e.getTargetException());
                }
                catch (Exception e) {
                    throw new RuntimeException("Dialog Failed to start.", e);
                }
            }
            else {
                dialog.setVisible(true);
            }
            getApplication().fireDialogEvent(dialog, null, request, result, 2);
        }
        finally {
            request.setCancelled(false);
        }
        return result;
    }
}
