// Stand-in for the JIDE drag-and-drop tab area of com.jidesoft.dnd (closed JIDE code): holds tab pages that tabs can be dragged between.
package com.jidesoft.dnd;

import javax.swing.JPanel;

public class DraggableTabPane extends JPanel implements TabContainer {
    public void activate(TabPage page) {
    }
}
