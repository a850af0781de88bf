// Stand-in for JIDE Grids' RootNode: a row that only groups other rows (a tree's root or a category); it has no value of its own.
package com.jidesoft.grid;

public class RootNode extends ExpandableRow {
    private final String name;
    /** The model that shows this node's rows; its row order sorts them. */
    TreeTableModel tableModel;

    public RootNode() {
        this(null);
    }

    public RootNode(String name) {
        this.name = name;
    }

    public TreeTableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TreeTableModel tableModel) {
        this.tableModel = tableModel;
    }

    public String getName() {
        return name;
    }

    public Object getValueAt(int column) {
        return column == 0 ? name : null;
    }
}
