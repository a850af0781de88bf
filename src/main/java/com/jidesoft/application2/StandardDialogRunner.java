/*
 * Shows a StandardDialog for a StandardDialogRequest and reports the choice through a shared
 * DialogResult. execute marks the request cancelled, builds the dialog with its owner window,
 * title and cancelable flag, attaches close and selection listeners, and fires the opening event
 * (type 0). It then shows the dialog on the event dispatch thread, either directly or through
 * invokeAndWait. For a modal request, execute returns after the dialog is hidden, having fired the
 * closed event (type 2) and cleared the cancelled flag. For a non-modal request it returns still
 * marked cancelled, and DialogClosedListener finishes the request later. Button choices reach
 * disposeDialog, whose closing event (type 1) decides whether the dialog is disposed.
 */
package com.jidesoft.application2;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

public class StandardDialogRunner
extends DialogPresenter {
    public StandardDialogRunner(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public DialogResult execute(DialogRequest dialogRequest) {
        int guard = DataViewEvent.guard;
        // Cancelled stays true until the request finishes.
        dialogRequest.setCancelled(true);
        // This result object is shared with the listeners, which fill in its code and value; it
        // starts with code 0.
        DialogResult dialogResult = new DialogResult(0);
        try {
            DialogPresenter.registerConverters();
            ApplicationContext application = this.getApplication();
            StandardDialogRequest standardDialogRequest = (StandardDialogRequest)dialogRequest;
            Window window = application.getParentWindow(dialogRequest);
            String title = this.lookupText(dialogRequest, "Title", application.resolveTitle(dialogRequest));
            Object suppressIconsValue = dialogRequest.getAttribute("DialogOptions.suppressPositionalIcons");
            // A missing or non-Boolean attribute counts as false.
            Boolean suppressIcons = suppressIconsValue instanceof Boolean ? (Boolean)suppressIconsValue : Boolean.FALSE;
            if (guard == 0) {
                suppressIcons = suppressIcons instanceof Boolean ? suppressIcons : Boolean.FALSE;
            }
            StandardDialog standardDialog = this.createDialog(standardDialogRequest, window, title);
            // Modality is applied after construction, with the dialog and the request both passed
            // to the application context.
            this.getApplication().applyModality(standardDialog, dialogRequest);
            // Stores the application on the root pane under the client property "JDAF
            // Application".
            standardDialog.getRootPane().putClientProperty("JDAF Application", this.getApplication().getApplication());
            // The suppress-positional-icons attribute becomes the dialog's cancelable flag, and it
            // is set before buildLayout runs.
            boolean cancelable = guard == 0 && suppressIcons == null ? false : suppressIcons.booleanValue();
            standardDialog.setCancelable(cancelable);
            standardDialog.buildLayout();
            // 0 is DO_NOTHING_ON_CLOSE, so closing goes through StandardDialogCloseListener, where
            // listeners can veto the dispose.
            standardDialog.setDefaultCloseOperation(0);
            standardDialog.addWindowListener(new StandardDialogCloseListener(this, standardDialog, dialogRequest, dialogResult));
            // Selections on the button panel arrive as "Selected" property changes.
            standardDialog.getButtonPanel().addPropertyChangeListener("Selected", new DialogSelectionListener(this, dialogResult, standardDialogRequest, standardDialog, dialogRequest));
            application.fireDialogEvent(standardDialog, standardDialogRequest.getComponent(), dialogRequest, dialogResult, 0);
            standardDialog.pack();
            // Requests of type 1 are centred over their owner. The variable is then reused to
            // record whether this is the event dispatch thread.
            int showDirectly = standardDialogRequest.getType();
            if (guard == 0) {
                if (showDirectly == 1) {
                    standardDialog.setLocationRelativeTo(standardDialog.getParent());
                }
                // Off the event dispatch thread, the dialog is shown through invokeAndWait, so
                // Swing is touched only on that thread and, for a modal dialog, this thread waits
                // until it is hidden.
                showDirectly = EventQueue.isDispatchThread() ? 1 : 0;
            }
            if (showDirectly != 0) {
                standardDialog.setVisible(true);
            }
            if (showDirectly == 0 || guard != 0) {
                try {
                    EventQueue.invokeAndWait(new DialogVisibilityTask(this, standardDialog));
                }
                catch (InvocationTargetException e) {
                    // Unwraps the exception thrown inside the task, so the RuntimeException's
                    // cause is the actual failure.
                    throw new RuntimeException("Dialog Failed to start.", e.getTargetException());
                }
                catch (Exception e) {
                    throw new RuntimeException("Dialog Failed to start.", e);
                }
            }
            boolean modal = standardDialogRequest.getModal();
            // For a modal dialog, setVisible has already returned, so the dialog is closed and the
            // closed event can fire here.
            if (guard == 0 && modal) {
                application.fireDialogEvent(standardDialog, standardDialogRequest.getComponent(), dialogRequest, dialogResult, 2);
            } else {
                // a non-modal dialog is still open here, so finish when it closes
                standardDialog.addWindowListener(new DialogClosedListener(this, application, standardDialog, standardDialogRequest, dialogRequest, dialogResult));
            }
        }
        catch (Throwable t) {
            // On failure, cancelled is cleared only for a modal request, and the original
            // Throwable is rethrown.
            StandardDialogRequest standardDialogRequest = (StandardDialogRequest)dialogRequest;
            if (guard != 0 || standardDialogRequest.getModal()) {
                dialogRequest.setCancelled(false);
            }
            throw t;
        }
        StandardDialogRequest standardDialogRequest = (StandardDialogRequest)dialogRequest;
        // A non-modal request returns with cancelled still true; DialogClosedListener clears it
        // when the window closes.
        if (guard == 0 && !standardDialogRequest.getModal()) {
            return dialogResult;
        }
        dialogRequest.setCancelled(false);
        return dialogResult;
    }

    @Override
    protected void unregisterListener(DialogRequest dialogRequest, ApplicationContext applicationContext) {
        int guard = DataViewEvent.guard;
        boolean flag = dialogRequest instanceof StandardDialogRequest;
        if (guard == 0) {
            if (!flag) {
                super.unregisterListener(dialogRequest, applicationContext);
                return;
            }
            flag = ((StandardDialogRequest)dialogRequest).getModal();
        }
        if (guard == 0) {
            if (flag) {
                super.unregisterListener(dialogRequest, applicationContext);
                return;
            }
            flag = dialogRequest.getCancelled();
        }
        if (flag) return;
        super.unregisterListener(dialogRequest, applicationContext);
        if (guard == 0) return;
        super.unregisterListener(dialogRequest, applicationContext);
    }

    /**
     * With no owner, the dialog is ownerless; a Frame owner uses the Frame constructor. Any other
     * Window is cast to Dialog, so a window that is neither a Frame nor a Dialog raises
     * ClassCastException.
     */
    public StandardDialog createDialog(StandardDialogRequest standardDialogRequest, Window window, String title) {
        int guard = DataViewEvent.guard;
        if (guard == 0 && window == null) {
            return new StandardDialog(this, title, null, standardDialogRequest);
        }
        StandardDialog standardDialog;
        if (window instanceof Frame) {
            standardDialog = new StandardDialog(this, (Frame)window, title, null, standardDialogRequest);
            if (guard == 0) return standardDialog;
        }
        standardDialog = new StandardDialog(this, (Dialog)window, title, null, standardDialogRequest);
        return standardDialog;
    }

    /**
     * A dialog that is no longer displayable is skipped. Otherwise a closing event (type 1) is
     * fired, and the dialog is disposed only if fireDialogEvent returns true; a false result
     * leaves it open. Disposing then triggers windowClosed on the dialog's window listeners.
     */
    public void disposeDialog(StandardDialog standardDialog, DialogRequest dialogRequest, DialogResult dialogResult) {
        boolean dispose = standardDialog.isDisplayable();
        if (DataViewEvent.guard == 0) {
            if (!dispose) return;
            dispose = this.getApplication().fireDialogEvent(standardDialog, ((StandardDialogRequest)dialogRequest).getComponent(), dialogRequest, dialogResult, 1);
        }
        if (!dispose) return;
        standardDialog.dispose();
    }
}
