// Stand-in for Synthetica's de.javasoft.swing.plaf.DockingViewTitlebarUI (not served by any registry): base type of docking view title bar UIs.
package de.javasoft.swing.plaf;

import javax.swing.plaf.ComponentUI;

public abstract class DockingViewTitlebarUI extends ComponentUI {
}
