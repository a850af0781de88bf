/*
 * A JFileChooser that writes the user's choice into a shared DialogResult and lets the application
 * context veto approving or cancelling through dialog event 1. Its dialog is built in
 * createDialog, which fires event 0 and hands window closing to DialogCloseListener, and that
 * listener reads the package-visible fields directly.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

class ApproveFileChooser extends JFileChooser
{
    /**
     * Filled in by approveSelection or cancelSelection; the presenter that created this chooser
     * returns this same object.
     */
    DialogResult dialogResult;
    /**
     * Null until createDialog runs, which happens only when a show method is called, so getDialog
     * returns null before that.
     */
    JDialog dialog;
    FileDialogRequest fileRequest;
    private ApplicationContext context;

    final FileSelectionAction owner;

    public ApproveFileChooser(
            FileSelectionAction owner,
            ApplicationContext context,
            FileDialogRequest fileRequest,
            DialogResult result)
    {
        this.owner = owner;
        this.context = context;
        this.fileRequest = fileRequest;
        this.dialogResult = result;
    }

    @Override
    public void approveSelection()
    {
        // Code 0 marks approval. A save request stores one File; any other type stores an array,
        // e.g. single selection with nothing picked gives an empty array.
        dialogResult.setCode(0);
        // request type 1 is a save request
        if(fileRequest.getRequestType() == 1)
            dialogResult.setValue(getSelectedFile());
        else
            dialogResult.setValue(isMultiSelectionEnabled() ? getSelectedFiles() :
                (getSelectedFile() != null ? new File[] {getSelectedFile()} : new File[0]));

        // A false reply vetoes the approval, so the chooser stays open with the result already
        // overwritten.
        if (false == context.fireDialogEvent(dialog, this, fileRequest,
            dialogResult, 1))
        {
            return;
        }
        super.approveSelection();
    }

    @Override
    public void cancelSelection()
    {
        // As with approval, a false reply to event 1 keeps the dialog open, with code 2 and the
        // null value left in the result.
        dialogResult.setCode(2);
        dialogResult.setValue((Object) null);

        if (false == context.fireDialogEvent(dialog, this, fileRequest,
            dialogResult, 1))
        {
            return;
        }
        super.cancelSelection();
    }


    @Override
    protected JDialog createDialog(Component parent) {
        dialog = super.createDialog(parent);

        // The context title is set first because lookupText receives the current title as its
        // fallback.
        dialog.setTitle(context.resolveTitle(fileRequest));
        // closing is confirmed by DialogCloseListener
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setTitle(owner.lookupText(fileRequest, "Title", dialog.getTitle()));
        context.fireDialogEvent(dialog, this, fileRequest,
            dialogResult, 0);
        dialog.addWindowListener(new DialogCloseListener(this));

        return dialog;
    }

    public JDialog getDialog()
    {
        return dialog;
    }

}
