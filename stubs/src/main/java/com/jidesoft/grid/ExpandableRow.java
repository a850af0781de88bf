// Stand-in for JIDE Grids' expandable row (ExpandableRow/AbstractExpandableRow): a row of a tree table that holds child rows and can be expanded.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ExpandableRow extends TreeNodeBase implements EditableRow, Expandable {
    private List children;
    private boolean expanded;
    private boolean expandable = true;

    public ExpandableRow() {
    }

    public ExpandableRow(List children) {
        setChildren(children);
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    public void setValueAt(Object value, int columnIndex) {
    }

    public ConverterContext getConverterContextAt(int columnIndex) {
        return null;
    }

    public EditorContext getEditorContextAt(int columnIndex) {
        return null;
    }

    public Class getCellClassAt(int columnIndex) {
        return null;
    }

    /** Tells the listeners of this row that the value in a column changed. */
    public void cellUpdated(int columnIndex) {
        firePropertyChange("cellUpdated", -1, columnIndex);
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
        boolean old = this.expanded;
        this.expanded = expanded;
        firePropertyChange("expanded", old, expanded);
    }

    public List getChildren() {
        return children;
    }

    /** Takes the children and makes this row the parent of those that are rows. */
    public void setChildren(List children) {
        this.children = children;
        if (children != null) {
            for (Object child : children) {
                if (child instanceof GridRow) {
                    ((GridRow) child).setParent(this);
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
        if (child instanceof GridRow) {
            ((GridRow) child).setParent(this);
        }
        return child;
    }

    public boolean removeChild(Object child) {
        List list = getChildren();
        boolean removed = list != null && list.remove(child);
        if (removed && child instanceof GridRow && ((GridRow) child).getParent() == this) {
            ((GridRow) child).setParent(null);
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
