/*
 * Button that never takes focus and uses its vertical margins for its sides, so a margin of 2, 14,
 * 2, 14 becomes 2 on every side.
 */
package com.jidesoft.plaf.basic;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

class NoFocusButton extends JButton {
    public NoFocusButton(Action action) {
        super(action);
        setRequestFocusEnabled(false);
        setFocusable(false);
        Insets insets = getMargin();
        insets.left = insets.top;
        insets.right = insets.bottom;
        setMargin(insets);
    }
}
