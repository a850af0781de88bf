// Stand-in for JIDE's closed PivotGroup (not served by any registry): the header area of the pivot pane that holds the field buttons of one area (row, column, filter, data).
package com.jidesoft.pivot;

import javax.swing.JPanel;

public class PivotGroup extends JPanel {
    private final int areaType;

    public PivotGroup(int areaType) {
        this.areaType = areaType;
    }

    /** The area (0 row, 1 column, 2 filter, 3 data, -1 unassigned) of the group. */
    public int getAreaType() {
        return areaType;
    }

    /** The number of field buttons in the group. */
    public int getColumnCount() {
        return getComponentCount();
    }

    /** Fits the size of the group to its buttons. */
    public void updateSize() {
        setSize(getPreferredSize());
        revalidate();
        repaint();
    }
}
