/*
 * Asks the palette's resolveColor for a color, passing the event source, a localized dialog title
 * and the current color, and selects any non-null result.
 */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorDialogAction implements ActionListener {
    final ColorPalette owner;

    ColorDialogAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be a Component, or this cast throws.
        Component parent = (Component) e.getSource();
        Color color = this.owner.resolveColor(parent, this.owner.getResourceString("Color.dialogTitle", this.owner.getLocale()), this.owner.getSelectedColor());
        // A null result leaves the current selection unchanged.
        if (color != null) {
            this.owner.setSelectedColor(color);
        }
    }
}
