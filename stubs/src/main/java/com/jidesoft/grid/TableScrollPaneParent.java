// Stand-in for the JIDE interface of scroll panes that hold several tables (the "TableScrollPane.Parent" client property), which no registry serves.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableScrollPaneParent {
    /** The table of the pane whose cell is being edited, or null. */
    JTable getEditingTable();
}
