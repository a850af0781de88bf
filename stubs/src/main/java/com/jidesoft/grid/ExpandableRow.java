// Stand-in for JIDE Grids' com.jidesoft.grid.ExpandableRow: a row with children, as the rows of a tree table.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ExpandableRow implements Row, Expandable {
    private Expandable parent;
    private List children;
    private boolean expanded;
    private boolean expandable = true;

    public ExpandableRow() {
    }

    public ExpandableRow(List children) {
        setChildren(children);
    }

    public void setValueAt(Object value, int column) {
    }

    public Class getCellClassAt(int column) {
        return null;
    }

    public boolean isCellEditable(int column) {
        return false;
    }

    public Expandable getParent() {
        return parent;
    }

    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    public int getLevel() {
        int level = 0;
        for (Expandable p = getParent(); p instanceof Row; p = ((Row) p).getParent()) {
            level++;
        }
        return level;
    }

    public boolean hasChildren() {
        List list = getChildren();
        return list != null && !list.isEmpty();
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Row) {
                    ((Row) child).setParent(this);
                }
            }
        }
    }

    public int getChildrenCount() {
        List list = getChildren();
        return list == null ? 0 : list.size();
    }

    public Object getChildAt(int index) {
        List list = getChildren();
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public int getChildIndex(Object child) {
        List list = getChildren();
        return list == null ? -1 : list.indexOf(child);
    }

    public Object addChild(Object child) {
        List list = getChildren();
        if (list == null) {
            list = new ArrayList();
            children = list;
        }
        list.add(child);
        if (child instanceof Row) {
            ((Row) child).setParent(this);
        }
        return child;
    }

    public boolean removeChild(Object child) {
        List list = getChildren();
        boolean removed = list != null && list.remove(child);
        if (removed && child instanceof Row && ((Row) child).getParent() == this) {
            ((Row) child).setParent(null);
        }
        return removed;
    }

    /** The rows below this one, in order, each followed by its own descendants. */
    public List getAllChildren() {
        List result = new ArrayList();
        List list = getChildren();
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        for (Object child : list) {
            result.add(child);
            if (child instanceof ExpandableRow) {
                result.addAll(((ExpandableRow) child).getAllChildren());
            }
        }
        return result;
    }
}
