// Stand-in for the JIDE UI base class com.jidesoft.plaf.CollapsiblePaneUI of the collapsible pane.
package com.jidesoft.plaf;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.plaf.PanelUI;

public abstract class CollapsiblePaneUI extends PanelUI {
    /** The component that shows the pane's title. */
    public abstract Component getTitleComponent();

    /** The action that collapses or expands the pane. */
    public abstract Action getToggleAction();
}
