/*
 * Confirms by simulating a press of the given OK button with doClick, so the button's own
 * listeners and action run exactly as on a real click.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

class OkClickAction extends AbstractAction {
    final JButton button;
    final ColorChooserDialog dialog;

    OkClickAction(ColorChooserDialog dialog, JButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        button.doClick();
    }
}
