/*
 * Swing action that forwards every action event to the owning palette's apply method, ignoring the
 * event itself.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyColorAction extends AbstractAction {
    final ColorPalette owner;

    ApplyColorAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.apply();
    }
}
