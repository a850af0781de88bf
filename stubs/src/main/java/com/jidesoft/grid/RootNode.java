// Stand-in for JIDE Grids' RootNode: a row that only groups other rows (a tree's root or a category); it has no value of its own.
package com.jidesoft.grid;

public class RootNode extends ExpandableRow {
    private final String name;

    public RootNode() {
        this(null);
    }

    public RootNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getValueAt(int column) {
        return column == 0 ? name : null;
    }
}
