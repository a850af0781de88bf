package com.daltevex.button.plaf;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Tracks the mouse and keys of a button painted by a SimpleCompactButtonUI; the button repaints on press,
 * release and rollover.
 */
class SimpleCompactButtonListener extends BasicButtonListener {

    final SimpleCompactButtonUI ui;

    SimpleCompactButtonListener(SimpleCompactButtonUI ui, AbstractButton b) {
        super(b);
        this.ui = ui;
    }
}
