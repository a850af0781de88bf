/*
 * Repaints the owning combo box whenever it gains or loses focus, so that
 * ComboBoxDisplay.paintComponent can switch between its focused selection colors and its normal
 * colors.
 */
package com.jidesoft.combobox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ComboBoxFocusHandler implements FocusListener {
    final ComboBoxBase comboBox;
    final ComboBoxDisplay display;

    ComboBoxFocusHandler(final ComboBoxDisplay display, ComboBoxBase comboBox) {
        this.display = display;
        this.comboBox = comboBox;
    }

    public void focusLost(FocusEvent e) {
        display.ownerComboBox.repaint();
    }

    public void focusGained(FocusEvent e) {
        display.ownerComboBox.repaint();
    }
}
