/*
 * Swing action that forwards every action event to the owning palette's removeColor method,
 * without inspecting the event.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveColorAction extends AbstractAction {
    final ColorPalette owner;

    RemoveColorAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.removeColor();
    }
}
