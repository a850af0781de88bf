/*
 * Whenever the option pane's component is shown, resets its value to
 * JOptionPane.UNINITIALIZED_VALUE, so a choice from an earlier showing is not read as the new
 * answer.
 */
package com.jidesoft.dialog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

class ShownResetAdapter extends ComponentAdapter {
    final JideOptionPane owner;

    ShownResetAdapter(JideOptionPane owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        this.owner.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
