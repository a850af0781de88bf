// Stand-in for JIDE Grids' com.jidesoft.grid.Expandable: a tree node that holds children and can be expanded.
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends GridRow {
    boolean hasChildren();

    boolean isExpandable();

    void setExpandable(boolean expandable);

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List getChildren();

    void setChildren(List children);

    int getChildrenCount();

    Object getChildAt(int index);

    int getChildIndex(Object child);

    Object addChild(Object child);

    boolean removeChild(Object child);
}
