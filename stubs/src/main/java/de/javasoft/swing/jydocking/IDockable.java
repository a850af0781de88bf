// Stand-in for Synthetica's de.javasoft.swing.jydocking.IDockable (not served by any registry): something that can be docked, floated, minimized and maximized.
package de.javasoft.swing.jydocking;

import java.awt.Component;

public interface IDockable {

    /** The component that is docked. */
    Component getComponent();

    /** The id under which the dockable is known to the DockingManager and the perspectives. */
    String getPersistentId();
}
