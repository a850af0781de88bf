/*
 * Action named "Up to date" that, when performed, shows an information dialog saying the latest
 * version is in use.
 */
package com.daltevex.util.update;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Tells the user that no update is available.
 */
public class UpToDateAction extends AbstractAction {

    private final Component parent;

    public UpToDateAction(Component parent) {
        super("Up to date");
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        // The call blocks until the user closes the dialog. A null parent places it on a default
        // frame.
        JOptionPane.showMessageDialog(parent, "You are using the latest version.", "No update available",
                JOptionPane.INFORMATION_MESSAGE);
    }
}
