/*
 * Action for the chooser's Reset button: it clears every selection in the chooser panel's list and
 * leaves the list items in place.
 */
package com.daltevex.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final ResetChooserPanel panel;

    ResetActionListener(ResetChooserPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.getList().clearSelection();
    }
}
