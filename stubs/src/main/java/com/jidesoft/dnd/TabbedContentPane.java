// Stand-in for the JIDE tabbed page of a DraggableTabPane (closed JIDE code): a tabbed pane that is one group of the drag-and-drop tab area.
package com.jidesoft.dnd;

import com.jidesoft.swing.JideTabbedPane;

public class TabbedContentPane extends JideTabbedPane implements TabPage {
    /** Shows the document's tab title and icon on the tab that holds its component. */
    public void attach(FeatureFlags document) {
        if (document == null || document.getComponent() == null) {
            return;
        }
        int index = indexOfComponent(document.getComponent());
        if (index >= 0) {
            setTitleAt(index, document.getTabTitle());
            setIconAt(index, document.getIcon());
            setEnabledAt(index, document.isEnabled());
        }
    }
}
