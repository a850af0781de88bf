package com.daltevex.util.swing.lookandfeel.manager;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Tells which look and feel is installed, in the form the "lookandfeel" preference keeps and the
 * look-and-feel installer takes back.
 */
public final class LookAndFeelManager {

    private LookAndFeelManager() {
    }

    /**
     * @return the class name of the installed look and feel, or null if none is
     */
    public static String getCurrentLookAndFeel() {
        final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null ? lookAndFeel.getClass().getName() : null;
    }
}
