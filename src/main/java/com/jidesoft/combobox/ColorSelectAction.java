/*
 * Applies the palette cell that has focus: a real index selects that color, and negative codes
 * choose no color or press the more-colors button.
 */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ColorSelectAction extends AbstractAction {
    final ColorPalette owner;

    /**
     * Creates an <code>Action</code>.
     */
    ColorSelectAction(ColorPalette owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int index = this.owner.getFocusedIndex();
        // -1 clears the selection, -2 clicks the more-colors button, and -3 does nothing.
        if (index == -1) {
            this.owner.setSelectedColor(null);
        }
        else if (index == -2) {
            this.owner.moreColorsButton.doClick();
        }
        else if (index != -3) {
            // Any other index is used directly in the colors array, so it must lie within range.
            Color[] colors = this.owner.getColors();
            this.owner.setSelectedColor(colors[index]);
        }

    }
}
