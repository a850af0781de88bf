package com.jidesoft.application2;

import javax.swing.JDialog;

/**
 * DialogHolder is a DialogRequest that keeps a JDialog
 */
public class DialogHolder extends DialogRequest {

    private JDialog dialog;

    /**
     * Creates a request that shows the given dialog, titled as the dialog is.
     */
    public DialogHolder(JDialog dialog) {
        super(dialog.getTitle(), null);
        this.dialog = dialog;
    }

    /**
     * Returns the dialog this request carries, which DialogLauncher casts to and shows.
     */
    public JDialog getDialog()
    {
        return dialog;
    }
}
