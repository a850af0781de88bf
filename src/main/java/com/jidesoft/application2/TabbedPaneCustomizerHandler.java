/*
 * Responds only to proxied "customize" calls and styles the JideTabbedPane passed as the first
 * argument. It makes the pane transparent, removes the content border insets, shows close buttons
 * on the tabs, and picks a tab shape from the launcher's platform name. Any failure, including a
 * wrong argument type, is rethrown as a RuntimeException.
 */
package com.jidesoft.application2;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideSwingUtilities;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TabbedPaneCustomizerHandler implements InvocationHandler {

    public TabbedPaneCustomizerHandler() {
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Object value = method.getName();
            if (!((String) value).equals("customize")) {
                return null;
            }
            value = args[0];
            // If the argument is not a JideTabbedPane, this throws ClassCastException, which is
            // wrapped below.
            JideTabbedPane jideTabbedPane = (JideTabbedPane) value;
            jideTabbedPane.setOpaque(false);
            jideTabbedPane.setContentBorderInsets(new java.awt.Insets(0, 0, 0, 0));
            jideTabbedPane.setShowCloseButtonOnTab(true);
            jideTabbedPane.setUseDefaultShowCloseButtonOnTab(true);

            /* choose the tab shape for the platform */
            boolean correct = JideSwingUtilities.equals(ApplicationLauncher.getPlatformName(), "WIN");
            if (correct) {

                // On "WIN", shape 1 is set only when the Windows look and feel is active.
                // Otherwise the code falls through to the Linux checks, which do not match "WIN",
                // so the tab shape is left unchanged.
                if (LookAndFeelFactory.isLnfInUse("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
                    jideTabbedPane.setTabShape(1);
                    return null;
                } else {
                    correct = JideSwingUtilities.equals(ApplicationLauncher.getPlatformName(), "LINUX_gnome");
                }
            } else {
                correct = JideSwingUtilities.equals(ApplicationLauncher.getPlatformName(), "LINUX_gnome");
            }

            // Both "LINUX_gnome" and "LINUX_kde" get shape 10, and any other platform name keeps
            // the pane's default shape.
            if (correct) {

                jideTabbedPane.setTabShape(10);
                return null;
            } else {
                correct = JideSwingUtilities.equals(ApplicationLauncher.getPlatformName(), "LINUX_kde");
            }

            if (!correct) {
                return null;
            } else {
                jideTabbedPane.setTabShape(10);
                return null;
            }
        } catch (Exception exception) {
            throw new RuntimeException("unexpected invocation exception: " + exception.getMessage());
        }
    }

}
