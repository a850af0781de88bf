// Stand-in for Synthetica's de.javasoft.swing.jydocking.Perspective (not served by any registry): a named layout holding the docking state of each dockable.
package de.javasoft.swing.jydocking;

import java.util.HashMap;
import java.util.Map;

public class Perspective {

    private final Map<String, DockingState> states = new HashMap<String, DockingState>();

    /** The dockable's state; created on request when there is none yet. */
    public DockingState getDockingState(IDockable dockable, boolean create) {
        if (dockable == null) {
            return null;
        }
        DockingState state = states.get(dockable.getPersistentId());
        if (state == null && create) {
            state = new DockingState();
            states.put(dockable.getPersistentId(), state);
        }
        return state;
    }
}
