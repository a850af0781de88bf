// Stand-in for the JIDE Grids node base of property rows: an expandable row that can be marked expert.
package com.jidesoft.grid;

public abstract class GridNodeBase extends ExpandableRow {
    private boolean expert;

    public boolean isExpert() {
        return expert;
    }

    /** An expert node is shown only when its model shows expert nodes. */
    public void setExpert(boolean expert) {
        boolean old = this.expert;
        this.expert = expert;
        firePropertyChange("expert", old, expert);
    }
}
