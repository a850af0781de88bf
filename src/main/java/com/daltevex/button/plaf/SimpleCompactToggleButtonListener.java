package com.daltevex.button.plaf;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Tracks the mouse and keys of a button painted by a SimpleCompactToggleButtonUI; the button repaints on press,
 * release and rollover.
 */
class SimpleCompactToggleButtonListener extends BasicButtonListener {

    final SimpleCompactToggleButtonUI ui;

    SimpleCompactToggleButtonListener(SimpleCompactToggleButtonUI ui, AbstractButton b) {
        super(b);
        this.ui = ui;
    }
}
