package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ComboBoxMouseHandler extends MouseAdapter {
    final ComboBoxBase comboBox;
    final ComboBoxDisplay display;

    ComboBoxMouseHandler(final ComboBoxDisplay comboboxdisplay, ComboBoxBase combobox1) {
        super();
        display = comboboxdisplay;
        comboBox = combobox1;
    }

    /**
     * Only a left press on an enabled combo box does anything. Focus is requested before the combo
     * box's actionPerformed runs.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (!display.comboBox3.isEnabled()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        display.comboBox3.requestFocus();
        display.comboBox3.actionPerformed(null);
    }
}
