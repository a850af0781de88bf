// Stand-in for Synthetica's de.javasoft.swing.plaf.DockingButtonUI (not served by any registry): Swing's basic toggle button UI for the title bar buttons of docking views.
package de.javasoft.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class DockingButtonUI extends BasicToggleButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new DockingButtonUI();
    }
}
