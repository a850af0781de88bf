// Stand-in for JIDE Grids' tree node interface (its Node): a row's place in the tree, its parent and siblings, and change listeners.
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;

public interface GridRow {
    /** The depth below the top: 0 for a row without parent. */
    int getLevel();

    ExpandableRow getParent();

    void setParent(ExpandableRow parent);

    GridRow getNextSibling();

    GridRow getPreviousSibling();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
