package com.daltevex.button.plaf;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Tracks the mouse and keys of a button painted by a FlatButtonUI; the button repaints on press,
 * release and rollover.
 */
class FlatButtonListener extends BasicButtonListener {

    final FlatButtonUI ui;

    FlatButtonListener(FlatButtonUI ui, AbstractButton b) {
        super(b);
        this.ui = ui;
    }
}
