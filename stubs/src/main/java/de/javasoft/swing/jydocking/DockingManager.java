// Stand-in for Synthetica's de.javasoft.swing.jydocking.DockingManager (not served by any registry): docks, floats, minimizes, maximizes and closes dockables, keeping their states in the current perspective.
package de.javasoft.swing.jydocking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DockingManager {

    private static final Map<String, IDockable> DOCKABLES = new HashMap<String, IDockable>();
    private static final Map<IDockingPort, IDockable> MAXIMIZED = new WeakHashMap<IDockingPort, IDockable>();
    private static final Map<IDockable, JDialog> FLOATING = new HashMap<IDockable, JDialog>();
    private static final PerspectiveManager PERSPECTIVE_MANAGER = new PerspectiveManager();

    private DockingManager() {
    }

    public static PerspectiveManager getPerspectiveManager() {
        return PERSPECTIVE_MANAGER;
    }

    private static DockingState state(IDockable dockable) {
        return PERSPECTIVE_MANAGER.getCurrentPerspective().getDockingState(dockable, true);
    }

    public static IDockable getDockable(String id) {
        return id == null ? null : DOCKABLES.get(id);
    }

    /** The known dockable whose component is the given one, or the component itself if it is a dockable. */
    public static IDockable getDockable(Component c) {
        if (c == null) {
            return null;
        }
        for (IDockable d : DOCKABLES.values()) {
            if (d.getComponent() == c) {
                return d;
            }
        }
        return c instanceof IDockable ? (IDockable) c : null;
    }

    /** The nearest docking port around the dockable's component, or null. */
    static IDockingPort getDockingPort(IDockable dockable) {
        for (Component c = dockable.getComponent().getParent(); c != null; c = c.getParent()) {
            if (c instanceof IDockingPort) {
                return (IDockingPort) c;
            }
        }
        return null;
    }

    /** The outermost docking port around the component (the component itself if it is one). */
    public static IDockingPort getRootDockingPort(Component comp) {
        IDockingPort root = null;
        for (Component c = comp; c != null; c = c.getParent()) {
            if (c instanceof IDockingPort) {
                root = (IDockingPort) c;
            }
        }
        return root;
    }

    public static boolean isDocked(IDockable dockable) {
        return dockable != null && dockable.getComponent() != null && getDockingPort(dockable) != null;
    }

    /** Docks the dockable into the port's region, taking it out of where it was first. */
    public static boolean dock(IDockable dockable, IDockingPort port, Perspective perspective, String region) {
        if (dockable == null || port == null) {
            return false;
        }
        DOCKABLES.put(dockable.getPersistentId(), dockable);
        undock(dockable, perspective);
        boolean docked = port.dock(dockable.getComponent(), region);
        if (docked) {
            DockingState state = perspective.getDockingState(dockable, true);
            state.setRegion(region);
            state.setFloating(false);
            state.setMinimized(false);
            state.setPath(new DockingPath(port, region));
        }
        return docked;
    }

    /** Docks the dockable in the region of the port holding the relative dockable; a proportion in 0..1 sets the split. */
    public static boolean dock(IDockable dockable, IDockable relative, Perspective perspective, String region, float proportion) {
        if (relative == null || !isDocked(relative)) {
            return false;
        }
        boolean docked = dock(dockable, getDockingPort(relative), perspective, region);
        if (docked && proportion >= 0) {
            perspective.getDockingState(dockable, true).setSplitRatio(proportion);
            DockingUtility.setSplitProportion(dockable, proportion);
        }
        return docked;
    }

    /** Like dock relative to a parent, and records that parent for later restoration. */
    public static boolean dockRelative(IDockable dockable, IDockable parent, Perspective perspective, String region, float proportion) {
        boolean docked = dock(dockable, parent, perspective, region, proportion);
        if (docked) {
            perspective.getDockingState(dockable, true).setRelativeParentID(parent.getPersistentId());
        }
        return docked;
    }

    /** Takes the dockable's component out of its port or floating window. */
    private static void undock(IDockable dockable, Perspective perspective) {
        JDialog dialog = FLOATING.remove(dockable);
        if (dialog != null) {
            dialog.getContentPane().remove(dockable.getComponent());
            dialog.dispose();
        }
        IDockingPort port = getDockingPort(dockable);
        if (port != null) {
            Component c = dockable.getComponent();
            if (c.isShowing()) {
                Window w = SwingUtilities.getWindowAncestor(c);
                Container content = RootWindow.getRootWindow(w).getContentPane();
                java.awt.Point p = SwingUtilities.convertPoint(c.getParent(), c.getX() + c.getWidth() / 2, c.getY() + c.getHeight() / 2, content);
                if (content.getWidth() > 0 && content.getHeight() > 0) {
                    perspective.getDockingState(dockable, true).setCenter(100f * p.x / content.getWidth(), 100f * p.y / content.getHeight());
                }
            }
            port.undock(c);
        }
    }

    /** Shows the dockable in a window of its own, owned by the window of the owner component. Returns that window. */
    public static Object floatDockable(IDockable dockable, Component owner, Perspective perspective) {
        if (dockable == null) {
            return null;
        }
        undock(dockable, perspective);
        Window ownerWindow = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(ownerWindow);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(dockable.getComponent(), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        FLOATING.put(dockable, dialog);
        DOCKABLES.put(dockable.getPersistentId(), dockable);
        perspective.getDockingState(dockable, true).setFloating(true);
        return dialog;
    }

    public static boolean isFloating(IDockable dockable) {
        return FLOATING.containsKey(dockable);
    }

    /** Floats the dockable, or docks it back where it was. */
    public static void setFloating(IDockable dockable, boolean floating) {
        if (floating == isFloating(dockable)) {
            return;
        }
        Perspective perspective = PERSPECTIVE_MANAGER.getCurrentPerspective();
        if (floating) {
            floatDockable(dockable, dockable.getComponent(), perspective);
        } else {
            state(dockable).setFloating(false);
            Component owner = FLOATING.get(dockable).getOwner();
            undock(dockable, perspective);
            if (!RestorationManager.getInstance().restore(dockable, perspective) && owner != null) {
                floatDockable(dockable, owner, perspective);
            }
        }
    }

    public static boolean isMinimized(IDockable dockable) {
        DockingState state = PERSPECTIVE_MANAGER.getCurrentPerspective().getDockingState(dockable, false);
        return state != null && state.isMinimized();
    }

    /**
     * Minimizing takes the dockable out of its port and keeps the path to it; restoring docks it
     * there again. The placement (a SwingConstants side, -1 for the default) is not used here.
     */
    public static void setMinimized(IDockable dockable, boolean minimized, int placement) {
        if (minimized == isMinimized(dockable)) {
            return;
        }
        Perspective perspective = PERSPECTIVE_MANAGER.getCurrentPerspective();
        if (minimized) {
            undock(dockable, perspective);
            state(dockable).setMinimized(true);
        } else {
            RestorationManager.getInstance().restore(dockable, perspective);
            state(dockable).setMinimized(false);
        }
    }

    public static boolean isMaximized(IDockable dockable) {
        IDockingPort port = dockable == null ? null : getRootDockingPort(dockable.getComponent());
        return port != null && MAXIMIZED.get(port) == dockable;
    }

    /** Shows the dockable alone in its root port, or the port's normal layout again. */
    public static void setMaximized(IDockable dockable, boolean maximized) {
        IDockingPort port = getRootDockingPort(dockable.getComponent());
        if (port == null || maximized == isMaximized(dockable)) {
            return;
        }
        if (maximized) {
            IDockable old = MAXIMIZED.get(port);
            if (old != null) {
                port.uninstallMaximizedDockable();
                returnFromMaximization(port);
            }
            port.installMaximizedDockable(dockable);
            MAXIMIZED.put(port, dockable);
            state(dockable).setMaximized(true);
        } else {
            port.uninstallMaximizedDockable();
            returnFromMaximization(port);
            removeMaximizedState(port);
        }
    }

    /** Clears the maximized flag of the dockable maximized in the port. */
    public static void returnFromMaximization(IDockingPort port) {
        IDockable dockable = MAXIMIZED.get(port);
        if (dockable != null) {
            state(dockable).setMaximized(false);
        }
    }

    /** Forgets which dockable the port showed maximized. */
    public static void removeMaximizedState(IDockingPort port) {
        MAXIMIZED.remove(port);
    }

    /** Takes the dockable out of view: out of its port or floating window, and not maximized any more. */
    public static void close(IDockable dockable) {
        if (isMaximized(dockable)) {
            setMaximized(dockable, false);
        }
        undock(dockable, PERSPECTIVE_MANAGER.getCurrentPerspective());
    }
}
