/*
 * Shows one tree map node as an expandable tree-table row, with cell values computed from an
 * MTreeMapModel. Child rows are built through TreeMapTreeTableModel.getChildrenList the first time
 * they are requested, then cached, and each child row gets this row as its parent. Table column 0
 * holds the label or model column 0, column 1 the size share among siblings, and column 2 the
 * color. When useArea is set, columns 3 to 5 add the area share, the area-to-size deviation and an
 * accuracy score. Later columns map onto model columns by subtracting 5 or 2, and getCellClassAt
 * uses the same mapping, so each cell's class matches its value.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.GridRow;
import com.daltevex.application.treemap.v3.presentation.implementation.treetable.TreeMapTreeTableModel;
import com.daltevex.treemap.AbstractLabeling;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.util.List;

/**
 * A tree table row showing a node of a tree map model.
 *
 * @see com.daltevex.treemap.v3.model.MTreeMapModel
 */
public class TreeMapRow extends DefaultExpandableRow {

    private final AbstractMTreeMapNode node;
    private final MTreeMapModel model;
    /**
     * When false, columns 3 to 5 are not area columns; they fall through to the default shift like
     * any later column.
     */
    private final boolean useArea;
    /**
     * Child rows are filled lazily; the field stays null until getChildren or setChildren assigns
     * it.
     */
    private List children;

    public TreeMapRow(AbstractMTreeMapNode node, MTreeMapModel model, boolean useArea) {
        this.node = node;
        this.model = model;
        this.useArea = useArea;
    }

    public AbstractMTreeMapNode getNode() {
        return node;
    }

    public List getChildren() {
        // If getChildrenList returns null, nothing is cached, and the next call computes the list
        // again.
        if (children != null) {
            return children;
        }
        final List childrenList = TreeMapTreeTableModel.getChildrenList(node, model, useArea);
        setChildren(childrenList);
        return childrenList;
    }

    public void setChildren(List children) {
        this.children = children;
        if (this.children != null) {
            // Only GridRow entries get this row as their parent; any other objects in the list are
            // left unchanged.
            for (Object row : this.children) {
                if (row instanceof GridRow) {
                    ((GridRow) row).setParent(this);
                }
            }
        }
    }

    @Override
    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public Object getValueAt(int column) {
        switch (column) {
            // Column 0 keeps its index and is resolved below, either as the label or as model
            // column 0.
            case 0:
                break;
            case 1: {
                // This is the node's share of its parent's total size; for example, size 20 with a
                // parent sum of 80 gives 0.25. A zero sum gives NaN or infinity, and both are
                // returned as null.
                final double sizeRelativeToSiblings = model.getSize(node) / model.getSumSize(model.getParent(node));
                return !Double.isNaN(sizeRelativeToSiblings) && !Double.isInfinite(sizeRelativeToSiblings) ? sizeRelativeToSiblings : null;
            }
            case 2:
                return model.getColor(node);
            // Without useArea, cases 3 to 5 return nothing and fall through to default; for
            // example, table column 3 becomes model column 1.
            case 3 :
                if (useArea) {
                    // This is the node's area share within its parent's nested shape; for example,
                    // area 30 in a parent area of 100 gives 0.3. A zero node area gives NaN.
                    final double parentArea = Math.abs(AbstractLabeling.getArea(model.getNestedShape(model.getParent(node))));
                    final double nodeArea = Math.abs(AbstractLabeling.getArea(model.getShape(node)));
                    return nodeArea > 0 ? nodeArea / parentArea : Double.NaN;
                }
            case 4 :
                if (useArea) {
                    final double parentArea = Math.abs(AbstractLabeling.getArea(model.getNestedShape(model.getParent(node))));
                    final double nodeArea = Math.abs(AbstractLabeling.getArea(model.getShape(node)));
                    if (nodeArea > 0) {
                        final double sumParentSize = model.getSumSize(model.getParent(node));
                        // The area share is divided by the size share. With area 30 of 100 and
                        // size 20 of 80, this is 0.3 / 0.25 = 1.2, so the value returned is 0.2,
                        // rounded to five decimals.
                        final double areaRelativeToSize = nodeArea / parentArea / (model.getSize(node) / sumParentSize);
                        final int digits = 5;
                        final double multiplier = Math.pow(10, digits);
                        return Math.round((areaRelativeToSize - 1) * multiplier) / multiplier;
                    } else {
                        return Double.NaN;
                    }
                }
            case 5 :
                if (useArea) {
                    final double parentArea = Math.abs(AbstractLabeling.getArea(model.getNestedShape(model.getParent(node))));
                    final double nodeArea = Math.abs(AbstractLabeling.getArea(model.getShape(node)));
                    if (nodeArea > 0) {
                        final double sumParentSize = model.getSumSize(model.getParent(node));
                        final double areaRelativeToSize = nodeArea / parentArea;
                        // One minus the gap between the actual area and the area the size share
                        // implies, relative to the parent area. With the numbers above, this is 1
                        // - |30 - 25| / 100 = 0.95.
                        return 1 - Math.abs(nodeArea - parentArea * (model.getSize(node) / sumParentSize)) / parentArea;
                    } else {
                        return Double.NaN;
                    }
                }
            default:
                // With useArea, table column 6 becomes model column 1; without it, table column 3
                // does.
                column -= useArea ? 5 : 2;
        }
        if (node.isLeaf()) {
            switch (column) {
                case 0 :
                    // Leaves read every column from the model, column 0 included.
                    return node.isLeaf() ? model.getValueAt(node, column) : node.getLabelName();
                default:
                    return model.getValueAt(node, column);
            }
        } else { // aggregated node
            switch (column) {
                case 0 :
                    return node.getLabelName();
                default:
                    // Inner nodes take the aggregate value of the field that matches the shifted
                    // model column.
                    return model.getAggregateValue(node, model.getTreeMapField(column));
            }
        }
    }

    @Override
    public Class getCellClassAt(int column) {
        // Uses the same branches and index shift as getValueAt, so each cell's class matches the
        // value it returns.
        switch (column) {
            case 0:
                break;
            case 1:
                return Double.class;
            case 2:
                return Color.class;
            case 3:
                if (useArea) {
                    return Double.class;
                }
            case 4 :
                if (useArea) {
                    return Double.class;
                }
            case 5 :
                if (useArea) {
                    return Double.class;
                }
            default:
                column -= useArea ? 5 : 2;
        }
        if (node.isLeaf()) {
            return model.getTableModel().getColumnClass(column);
        } else {
            // For an inner node, column 0 holds its label, so the class is String rather than the
            // table model's class.
            switch (column) {
                case 0 :
                    return String.class;
                default:
                    return model.getTableModel().getColumnClass(column);
            }
        }
    }
}
