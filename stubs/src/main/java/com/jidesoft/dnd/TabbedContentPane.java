// Stand-in for the JIDE tabbed page of a DraggableTabPane (closed JIDE code): a tabbed pane that is one page of the drag-and-drop tab area.
package com.jidesoft.dnd;

import com.jidesoft.swing.JideTabbedPane;

public class TabbedContentPane extends JideTabbedPane implements TabPage {
}
