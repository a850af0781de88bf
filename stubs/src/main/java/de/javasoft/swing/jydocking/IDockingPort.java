// Stand-in for Synthetica's de.javasoft.swing.jydocking.IDockingPort (not served by any registry): a container that holds docked components in regions (CENTER, NORTH, SOUTH, EAST, WEST).
package de.javasoft.swing.jydocking;

import java.awt.Component;
import java.awt.Point;

public interface IDockingPort {

    /** The port as a component. */
    Component getComponent();

    /** The single child showing the docked content (a dockable's component, a split or tabbed pane), or null when empty. */
    Component getDockedComponent();

    /** The dockable docked in the region, or null. */
    IDockable getDockable(String region);

    /** The region a point (in the port's coordinates) falls in. */
    String getRegion(Point p);

    /** Docks the component into the region; returns whether it was docked. */
    boolean dock(Component comp, String region);

    /** Removes the component from the port; returns whether it was there. */
    boolean undock(Component comp);

    /** Shows the dockable alone, filling the port. */
    void installMaximizedDockable(IDockable dockable);

    /** Shows the port's normal layout again after installMaximizedDockable. */
    void uninstallMaximizedDockable();
}
