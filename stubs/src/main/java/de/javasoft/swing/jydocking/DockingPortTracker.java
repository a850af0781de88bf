// Stand-in for Synthetica's de.javasoft.swing.jydocking.DockingPortTracker (not served by any registry): finds the docking ports of the open windows.
package de.javasoft.swing.jydocking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class DockingPortTracker {

    private DockingPortTracker() {
    }

    /**
     * The outermost docking port around the component; for a null component the first outermost
     * port of the shown windows. The boolean asks for a port that is shown, which every port
     * found here is once its window shows.
     */
    public static IDockingPort getRootDockingPort(Component c, boolean showingOnly) {
        if (c != null) {
            return DockingManager.getRootDockingPort(c);
        }
        for (Window w : Window.getWindows()) {
            if (!showingOnly || w.isShowing()) {
                IDockingPort port = findPort(w);
                if (port != null) {
                    return port;
                }
            }
        }
        return null;
    }

    /** The root windows of the shown windows that hold a docking port. */
    public static List<RootWindow> getDockingRootWindows() {
        List<RootWindow> list = new ArrayList<RootWindow>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && findPort(w) != null) {
                list.add(RootWindow.getRootWindow(w));
            }
        }
        return list;
    }

    /** Breadth first, so the outermost port is found first. */
    private static IDockingPort findPort(Container root) {
        List<Component> level = new ArrayList<Component>();
        level.add(root);
        while (!level.isEmpty()) {
            List<Component> next = new ArrayList<Component>();
            for (Component c : level) {
                if (c instanceof IDockingPort) {
                    return (IDockingPort) c;
                }
                if (c instanceof Container) {
                    for (Component child : ((Container) c).getComponents()) {
                        next.add(child);
                    }
                }
            }
            level = next;
        }
        return null;
    }
}
