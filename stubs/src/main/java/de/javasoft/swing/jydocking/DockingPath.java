// Stand-in for Synthetica's de.javasoft.swing.jydocking.DockingPath (not served by any registry): the port and region a dockable was docked in, to dock it there again.
package de.javasoft.swing.jydocking;

import java.lang.ref.WeakReference;

public class DockingPath {

    private final WeakReference<IDockingPort> port;
    private final String region;

    public DockingPath(IDockingPort port, String region) {
        this.port = new WeakReference<IDockingPort>(port);
        this.region = region;
    }

    /** Docks the dockable into the recorded port and region, if that port is still shown. */
    public boolean restore(IDockable dockable, Perspective perspective) {
        IDockingPort p = port.get();
        if (p == null || !p.getComponent().isShowing()) {
            return false;
        }
        return DockingManager.dock(dockable, p, perspective, region);
    }
}
