/*
 * Handles key bindings only while the spinner is visible and at least one pixel wide; otherwise it
 * returns false, leaving the key stroke unhandled by this component.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyEvent;

import javax.swing.JSpinner;
import javax.swing.KeyStroke;

public class KeyBindingSpinner extends JSpinner implements KeyBindingProcessor {

    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (isVisible()) {
            if (getSize().width > 0) {
                return super.processKeyBinding(ks, e, condition, pressed);
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

}
