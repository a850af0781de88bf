/*
 * Swing action that forwards every action event to the owning palette's showMoreColors method,
 * without inspecting the event.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoreColorsAction extends AbstractAction {
    final ColorPalette owner;

    MoreColorsAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.showMoreColors();
    }
}
