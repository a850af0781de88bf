// Stand-in for the JIDE content panel of a detached tab frame (closed JIDE code).
package com.jidesoft.dnd;

import java.awt.LayoutManager;
import javax.swing.JPanel;

class HostContentPanel extends JPanel {
    final TabHostFrame frame;

    HostContentPanel(TabHostFrame frame, LayoutManager layout) {
        super(layout);
        this.frame = frame;
    }
}
