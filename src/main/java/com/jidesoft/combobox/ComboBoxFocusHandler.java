package com.jidesoft.combobox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints on focus changes so paintComponent switches between selection colors and normal colors.
 */
class ComboBoxFocusHandler implements FocusListener {
    final ComboBoxBase comboBox;
    final ComboBoxDisplay display;

    ComboBoxFocusHandler(final ComboBoxDisplay comboboxdisplay, ComboBoxBase combobox1) {
        display = comboboxdisplay;
        comboBox = combobox1;
    }

    public void focusLost(FocusEvent e) {
        display.comboBox3.repaint();
    }

    public void focusGained(FocusEvent e) {
        display.comboBox3.repaint();
    }
}
