package com.daltevex.util.swing.plaf.action;

import com.daltevex.util.swing.lookandfeel.installer.LookAndFeelInstaller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action named after a look and feel that installs it when performed.
 */
public class NamedLookAndFeelAction extends AbstractAction {

    private final String lookAndFeelName;

    public NamedLookAndFeelAction(String lookAndFeelName) {
        super(lookAndFeelName);
        this.lookAndFeelName = lookAndFeelName;
    }

    /**
     * Every open window is updated to the new look and feel.
     */
    public void actionPerformed(ActionEvent e) {
        LookAndFeelInstaller installer = new LookAndFeelInstaller(lookAndFeelName, null);
        installer.setEnabled(true);
        installer.install();
    }
}
