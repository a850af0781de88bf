/*
 * Listener that forwards any click to the panel's HELP action; the Mac-style help button uses it.
 */
package com.jidesoft.application2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
    final DialogButtonPanel panel;

    HelpActionListener(DialogButtonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        this.panel.invokeAction("HELP");
    }
}
