/*
 * Declares one hook that receives a key stroke, its event, condition and pressed state, and
 * returns a boolean.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public interface KeyBindingProcessor {
    boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed);
}
