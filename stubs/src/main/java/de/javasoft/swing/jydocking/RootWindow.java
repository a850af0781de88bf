// Stand-in for Synthetica's de.javasoft.swing.jydocking.RootWindow (not served by any registry): the top-level window that holds docking ports.
package de.javasoft.swing.jydocking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class RootWindow {

    private final Window window;

    RootWindow(Window window) {
        this.window = window;
    }

    /** The root window of the component's window, or null when it is in none. */
    public static RootWindow getRootWindow(Component c) {
        if (c == null) {
            return null;
        }
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        return w == null ? null : new RootWindow(w);
    }

    public Component getRootComponent() {
        return window;
    }

    public Container getContentPane() {
        return window instanceof RootPaneContainer ? ((RootPaneContainer) window).getContentPane() : window;
    }
}
