/*
 * Sets the palette's selected color from a clicked swatch, or clears it when the palette's
 * no-color button is the source.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listens to swatch selection events and sets the current color.
class SwatchSelectionListener implements ActionListener {
    final ColorPalette owner;

    SwatchSelectionListener(ColorPalette owner) {
        this.owner = owner;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ColorSwatch) {
            ColorSwatch swatch = (ColorSwatch) e.getSource();
            this.owner.setSelectedColor(swatch.getColor());
            // Repainted right after the selection changes, so the swatch is redrawn against the
            // new state.
            swatch.repaint();
        }
        else if ((e.getSource().equals(this.owner.noColorButton))) {
            this.owner.setSelectedColor(null);
        }

    }
}
