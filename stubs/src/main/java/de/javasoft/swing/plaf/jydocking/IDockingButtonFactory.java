// Stand-in for Synthetica's de.javasoft.swing.plaf.jydocking.IDockingButtonFactory (not served by any registry): creates the title bar buttons of a docking view.
package de.javasoft.swing.plaf.jydocking;

import javax.swing.Action;

public interface IDockingButtonFactory {

    DockingButton createMinimizeButton(Action a);

    DockingButton createMaximizeButton(Action a);

    DockingButton createFloatButton(Action a);

    DockingButton createCloseButton(Action a);
}
