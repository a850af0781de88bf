/*
 * Represents one table row as a leaf of the tree: it keeps the row index, reports itself as a leaf
 * with no children and no group-by fields, and uses the row number as its node name.
 */
package com.daltevex.treemap.v3.model;

import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapField;

import java.util.Collections;

public class LeafMTreeMapNode extends AbstractMTreeMapNode {

    private final int row;

    public LeafMTreeMapNode(int row, MTreeMapModel model) {
        super(model);
        this.row = row;
    }

    @Override
    public int getRow() {
        return row;
    }

    //region Tree model

    /**
     * The field by which the node is grouped.
     *
     * @return Group by field.
     */
    public TreeMapField getGroupByField() {
        return null;
    }

    public TreeMapField getChildrenGroupByField() {
        return null;
    }

    //endregion

    //region Data model

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public Iterable getChildren() {
        return Collections.emptyList();
    }

    public void add(LeafMTreeMapNode node) {
        // Leaves refuse children; the AbstractTreeMapNode overload also ends here after its cast.
        throw new UnsupportedOperationException();
    }

    @Override
    public LeafMTreeMapNode findChild(Object nodeName) {
        return null;
    }

    public boolean isLeaf() {
        return true;
    }

    @Override
    public Object getNodeName() {
        // The row index is boxed to an Integer and serves as the node name.
        return row;
    }

    //endregion

    //region Abstract data model

    @Override
    public void add(AbstractTreeMapNode node) {
        add((LeafMTreeMapNode) node);
    }

    //endregion
}
