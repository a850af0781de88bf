/*
 * Swing action that forwards every action event to the owning palette's clearColor method, without
 * inspecting the event.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearColorAction extends AbstractAction {
    final ColorPalette owner;

    ClearColorAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.clearColor();
    }
}
