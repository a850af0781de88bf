package com.daltevex.util.swing.lookandfeel.installer;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs a look and feel given by its short name ("synthetica-whitevision", "nimbus", "metal",
 * "system") or by its class name, and updates the components already shown.
 */
public class LookAndFeelInstaller {

    private final String name;
    private final Component component;
    private boolean enabled = false;

    /**
     * With a null component, every open window is updated.
     */
    public LookAndFeelInstaller(String name, Component component) {
        this.name = name;
        this.component = component;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing unless enabled. A look and feel that cannot be loaded is reported and the current
     * one stays. Runs on the event dispatch thread; from any other thread the caller waits for it.
     */
    public void install() {
        if (!enabled || name == null || name.length() == 0) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        install();
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            UIManager.setLookAndFeel(getClassName(name));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (component != null) {
            SwingUtilities.updateComponentTreeUI(component);
        } else {
            for (Window window : Window.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
        }
    }

    static String getClassName(String name) {
        if (name.toLowerCase().startsWith("synthetica")) {
            return "de.javasoft.plaf.synthetica.SyntheticaLookAndFeel";
        }
        if ("system".equalsIgnoreCase(name)) {
            return UIManager.getSystemLookAndFeelClassName();
        }
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (info.getName().equalsIgnoreCase(name)) {
                return info.getClassName();
            }
        }
        return name;
    }
}
