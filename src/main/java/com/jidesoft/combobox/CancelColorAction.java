/*
 * Swing action that forwards every action event to the owning palette's cancel method, without
 * inspecting the event.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelColorAction extends AbstractAction {
    final ColorPalette owner;

    CancelColorAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.cancel();
    }
}
