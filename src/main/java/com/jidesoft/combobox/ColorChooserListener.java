/*
 * Records the chooser's current color each time an action fires, so that it can be read later
 * through getColor.
 */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JColorChooser;

class ColorChooserListener implements ActionListener, Serializable {
    JColorChooser chooser;
    /**
     * Stays null until the first action event, so getColor returns null before then.
     */
    Color color;

    public ColorChooserListener(JColorChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        this.color = this.chooser.getColor();
    }

    public Color getColor() {
        return this.color;
    }
}
