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

    /** This node plus, when expanded, the visible expandable nodes below it. */
    default int getNumberOfVisibleExpandable() {
        int n = 1;
        if (isExpanded()) {
            for (int i = 0; i < getChildrenCount(); i++) {
                Object child = getChildAt(i);
                if (child instanceof Expandable) {
                    n += ((Expandable) child).getNumberOfVisibleExpandable();
                }
            }
        }
        return n;
    }
}
