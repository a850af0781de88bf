/*
 * Swing action that forwards every action event to the owning palette's showColorChooser method,
 * without inspecting the event.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowColorChooserAction extends AbstractAction {
    final ColorPalette owner;

    ShowColorChooserAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.showColorChooser();
    }
}
