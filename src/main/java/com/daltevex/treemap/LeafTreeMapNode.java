/*
 * Tree map node for a single table row: it has no children and no group-by fields, and its row
 * index serves as both name and hash code. Two leaves are equal only when they have the same
 * class, the same model and the same row.
 */
package com.daltevex.treemap;

import java.util.Collections;

public class LeafTreeMapNode extends AbstractTreeMapNode {

    private final int row;

    public LeafTreeMapNode(int row, TreeMapModel model) {
        super(model);
        this.row = row;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    public TreeMapField getGroupByField() {
        return null;
    }

    public TreeMapField getChildrenGroupByField() {
        return null;
    }

    @Override
    public Iterable getChildren() {
        return Collections.emptyList();
    }

    public void add(LeafTreeMapNode node) {
        // Leaves take no children; the AbstractTreeMapNode overload below forwards here, so every
        // add throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public LeafTreeMapNode findChild(Object groupBy) {
        return null;
    }

    public boolean isLeaf() {
        return true;
    }

    @Override
    public Object getNodeName() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeafTreeMapNode that = (LeafTreeMapNode) o;

        // Models are compared by identity, so nodes for the same row in different models are not
        // equal.
        if (_model != that._model) return false;
        if (row != that.row) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equal nodes always share a row, so hashing on the row alone keeps equal nodes in the
        // same bucket.
        return row;
    }

    @Override
    public void add(AbstractTreeMapNode child) {
        // A child that is not a LeafTreeMapNode throws ClassCastException at this cast, before the
        // call reaches the throwing overload.
        add((LeafTreeMapNode)child);
    }
}
