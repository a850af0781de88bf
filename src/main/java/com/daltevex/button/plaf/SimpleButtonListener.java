package com.daltevex.button.plaf;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Tracks the mouse and keys of a button painted by a SimpleButtonUI; the button repaints on press,
 * release and rollover.
 */
class SimpleButtonListener extends BasicButtonListener {

    final SimpleButtonUI ui;

    SimpleButtonListener(SimpleButtonUI ui, AbstractButton b) {
        super(b);
        this.ui = ui;
    }
}
