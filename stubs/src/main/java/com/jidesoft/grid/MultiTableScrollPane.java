// Stand-in for the JIDE Grids interface of a scroll pane made of several tables (main, row header, row footer, ...) that share rows.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface MultiTableScrollPane extends TableScrollPaneParent {
    JTable getMainTable();

    JTable getRowHeaderTable();

    JTable getRowFooterTable();

    /** Every table of the pane; entries for parts the pane lacks may be null. */
    JTable[] getAllTables();
}
