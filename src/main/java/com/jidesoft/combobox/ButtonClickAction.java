/*
 * Action that clicks the button it was built with, so the dialog's default or cancel key action
 * runs exactly the listeners attached to that button.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

class ButtonClickAction extends AbstractAction {
    ButtonClickAction(final ColorChooserDialog dialog, final JButton button) {
        super();
        this.dialog = dialog;
        this.button = button;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        this.button.doClick();
    }

    final JButton button;
    final ColorChooserDialog dialog;
}
