// Stand-in for JIDE's closed com.jidesoft.grid.DefaultExpandable (not served by any registry): an expandable tree node whose children can be added and removed at an index.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpandable extends DefaultExpandableRow {
    public DefaultExpandable() {
    }

    /** Inserts the child at the index and makes this node its parent. */
    public Object addChild(int index, Object child) {
        List list = getChildren();
        if (list == null) {
            setChildren(list = new ArrayList());
        }
        list.add(index < 0 || index > list.size() ? list.size() : index, child);
        if (child instanceof GridRow) {
            ((GridRow) child).setParent(this);
        }
        return child;
    }

    /** Inserts the children at the index, in order. */
    public void addChildren(int index, List children) {
        for (Object child : children) {
            addChild(index < 0 ? -1 : index++, child);
        }
    }

    public void removeAllChildren() {
        List list = getChildren();
        if (list != null) {
            for (Object child : new ArrayList(list)) {
                removeChild(child);
            }
        }
    }
}
