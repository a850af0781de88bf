package com.daltevex.util.swing.plaf.action;

import com.daltevex.util.swing.lookandfeel.installer.LookAndFeelInstaller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Installs one look and feel, given by the short name or class name the look-and-feel installer
 * takes, in every open window.
 */
public class LookAndFeelAction extends AbstractAction {

    /**
     * The look and feels the treemap program offers in its menu.
     */
    public static final LookAndFeelAction[] TREEMAP_LOOK_AND_FEEL_ACTIONS = {
            new LookAndFeelAction("Synthetica White Vision", "synthetica-whitevision"),
            new LookAndFeelAction("Synthetica Blue Moon", "synthetica-bluemoon"),
            new LookAndFeelAction("Nimbus", "nimbus"),
            new LookAndFeelAction("Metal", "metal"),
            new LookAndFeelAction("System", "system"),
    };

    private final String lookAndFeelName;

    public LookAndFeelAction(String label, String lookAndFeelName) {
        super(label);
        this.lookAndFeelName = lookAndFeelName;
    }

    public String getLookAndFeelName() {
        return lookAndFeelName;
    }

    public void actionPerformed(ActionEvent e) {
        final LookAndFeelInstaller installer = new LookAndFeelInstaller(lookAndFeelName, null);
        installer.setEnabled(true);
        installer.install();
    }
}
