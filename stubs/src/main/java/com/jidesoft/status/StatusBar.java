// Stand-in for JIDE's com.jidesoft.status.StatusBar (closed JIDE Components): a horizontal bar of status items.
package com.jidesoft.status;

import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

/**
 * A horizontal bar holding status items. Items are added with a JideBoxLayout constraint:
 * "fix", "flexible" or "vary" (the item that takes the remaining width).
 */
public class StatusBar extends JPanel {

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
    }
}
