// Stand-in for Synthetica's de.javasoft.swing.jydocking.DockingUtility (not served by any registry): helpers on docked components.
package de.javasoft.swing.jydocking;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class DockingUtility {

    private DockingUtility() {
    }

    /** Sets the divider of the split pane holding the dockable to the proportion (0..1); others are ignored. */
    public static void setSplitProportion(IDockable dockable, float proportion) {
        if (dockable == null || proportion < 0 || proportion > 1) {
            return;
        }
        JSplitPane split = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, dockable.getComponent());
        if (split != null) {
            split.setResizeWeight(proportion);
            split.setDividerLocation((double) proportion);
        }
    }
}
