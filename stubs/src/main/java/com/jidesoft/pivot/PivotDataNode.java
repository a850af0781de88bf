// Stand-in for JIDE's closed PivotDataNode (not served by any registry): a node of the pivot header trees.
package com.jidesoft.pivot;

import com.jidesoft.grid.ExpandableRow;

public interface PivotDataNode {
    ExpandableRow getParent();

    boolean hasChildren();

    int getChildrenCount();

    Object getChildAt(int index);
}
