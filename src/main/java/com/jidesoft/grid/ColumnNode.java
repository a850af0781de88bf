package com.jidesoft.grid;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for the column chooser. It carries the model column index that the selection tree
 * checks against the dialog's filters.
 */
class ColumnNode extends DefaultMutableTreeNode {
    /**
     * -1 means the node stands for no column, for example a group node.
     */
    private int _columnIndex = -1;

    public ColumnNode(ColumnChooserDialog chooserDialog, Object userObject) {
        // The node allows children, so it can hold nested nodes under it.
        super(userObject, true);
        _chooserDialog = chooserDialog;
    }

    /**
     * Constructs a new <code>ColumnNode</code> instance with the specified
     * model index and object as a user object.
     *
     * @param columnIndex the model index of the column this node represents
     * @param userObject  an <code>Object</code> provided by the user
     *                    that constitutes the node's data
     */
    public ColumnNode(ColumnChooserDialog chooserDialog, Object userObject, int columnIndex) {
        // The column index is set after the shared constructor, so it replaces the default of -1.
        this(chooserDialog, userObject);
        setColumnIndex(columnIndex);
    }

    /**
     * Gets the column index this node represents, or -1 if none was set.
     *
     * @return the model index of the column described by the receiving node
     *         or -1 if none was set.
     */
    public int getColumnIndex() {
        return _columnIndex;
    }

    /**
     * Sets the index in the column model of the column represented by
     * this node. Note that this method does not inform the column
     * model that anything has actually changed.
     *
     * @param newIndex the model index of this node in the column model
     */
    public void setColumnIndex(int newIndex) {
        _columnIndex = newIndex;
    }

    final ColumnChooserDialog _chooserDialog;
}
