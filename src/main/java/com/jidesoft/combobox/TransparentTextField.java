package com.jidesoft.combobox;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A transparent text field which only processes key bindings while it is visible and has a width.
 */
public class TransparentTextField extends JTextField implements KeyBindingProcessor {

    public TransparentTextField() {
        // Non-opaque so whatever is behind shows through. A look-and-feel specific client property
        // is also set, for look and feels that read it instead of isOpaque.
        setOpaque(false);
        putClientProperty("Synthetica.opaque", Boolean.FALSE);
    }

    /**
     * Returning false leaves the keystroke unconsumed when the field is hidden or has zero width.
     */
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
