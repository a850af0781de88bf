package com.daltevex.docking.swing.plaf.basic;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * The basic delegate of a docking button: a toggle button.
 */
public class BasicDockingButtonUI extends BasicToggleButtonUI {

    private static final BasicDockingButtonUI sharedInstance = new BasicDockingButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
}
