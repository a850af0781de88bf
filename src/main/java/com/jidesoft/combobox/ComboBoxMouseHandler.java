/*
 * Handles mouse presses on a ComboBoxDisplay. Presses are ignored while the combo box is disabled
 * and for any button other than the left one. Otherwise it requests focus for the combo box and
 * calls the combo box's actionPerformed with a null event.
 */
package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ComboBoxMouseHandler extends MouseAdapter {
    final ComboBoxBase comboBox;
    final ComboBoxDisplay display;

    ComboBoxMouseHandler(final ComboBoxDisplay display, ComboBoxBase comboBox) {
        super();
        this.display = display;
        this.comboBox = comboBox;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!display.ownerComboBox.isEnabled()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        display.ownerComboBox.requestFocus();
        display.ownerComboBox.actionPerformed(null);
    }
}
