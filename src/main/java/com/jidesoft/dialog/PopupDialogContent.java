/*
 * DialogPane whose createContent, createHeader and createButtons each forward to the same-named
 * abstract method of the owning PopupDialog. Subclasses of the dialog can therefore supply the
 * pane's parts without subclassing the pane.
 */
package com.jidesoft.dialog;

import javax.swing.JComponent;

public class PopupDialogContent extends DialogPane {
    final PopupDialog dialog;

    protected PopupDialogContent(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public JComponent createContent() {
        return this.dialog.createContent();
    }

    @Override
    public JComponent createHeader() {
        return this.dialog.createHeader();
    }

    @Override
    public ButtonPanel createButtons() {
        return this.dialog.createButtons();
    }
}
