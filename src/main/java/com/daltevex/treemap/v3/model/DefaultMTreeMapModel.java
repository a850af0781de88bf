/*
 * Builds and queries a treemap tree over the rows of a Swing TableModel. doGroupBy walks every
 * row, turns the row's values in the valid group-by fields into a path of node names, and the
 * five-argument addChild descends or creates parent nodes along that path before attaching a leaf
 * for the row. The typed node accessors delegate to the node itself, and the Object and
 * MutableTreeMapNode overloads cast and forward to them, so callers must pass AbstractMTreeMapNode
 * instances. The data analysis methods rescan the whole table column on every call.
 */
package com.daltevex.treemap.v3.model;

import com.daltevex.data.source.DataSource;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;

import nu.xom.Element;

public class DefaultMTreeMapModel extends AbstractMTreeMapModel {

    public DefaultMTreeMapModel(DataSource dataSource, TableModel tableModel, Element settingsElement) {
        super(tableModel, dataSource, settingsElement);
    }

    public String getLabelName(AbstractMTreeMapNode node) {
        return node.getLabelName();
    }

    public Color getColor(AbstractMTreeMapNode node) {
        return node.getColor();
    }

    public void setColor(AbstractMTreeMapNode node, Color color) {
        node.setColor(color);
    }

    public boolean isLeaf(AbstractMTreeMapNode node) {
        return node.isLeaf();
    }

    public AbstractMTreeMapNode getParent(AbstractMTreeMapNode node) {
        return node.getParent();
    }

    public boolean isRoot(AbstractMTreeMapNode node) {
        return node.isRoot();
    }

    public int getChildCount(AbstractMTreeMapNode node) {
        return node.getChildCount();
    }

    public Iterable getChildren(AbstractMTreeMapNode node) {
        return node.getChildren();
    }

    public BufferedImage getCushionImage(AbstractMTreeMapNode node) {
        return node.getCushionImage();
    }

    public Color getCushionColor(AbstractMTreeMapNode node) {
        return node.getCushionColor();
    }

    @Override
    protected AbstractMTreeMapNode createRootNode(TreeMapField groupByField) {
        // The root has no group-by field of its own; groupByField is the field its direct children
        // are grouped by.
        return new ParentMTreeMapNode("root", this, null, groupByField);
    }

    protected AbstractMTreeMapNode createLeafNode(int row) {
        return new LeafMTreeMapNode(row, this);
    }

    protected AbstractMTreeMapNode createParentNode(Object nodeName, TreeMapField groupByField, TreeMapField childrenGroupByField) {
        return new ParentMTreeMapNode(nodeName, this, groupByField, childrenGroupByField);
    }

    protected AbstractMTreeMapNode getChild(AbstractMTreeMapNode node, Object nodeName) {
        // Used by the path-building addChild to reuse an existing parent of the same name instead
        // of creating a duplicate.
        return (AbstractMTreeMapNode) node.findChild(nodeName);
    }

    protected void addChild(AbstractMTreeMapNode node, AbstractMTreeMapNode childNode) {
        node.add(childNode);
    }

    //region TableModel adapter

    /**
     * Returns the value of the given column for the row of the node.
     *
     * @return Value, or null if the node has no row.
     */
    public Object getValueAt(AbstractMTreeMapNode node, int index) {
        // A negative row yields null without touching the table model.
        int row = node.getRow();
        if (row >= 0) {
            return _tableModel.getValueAt(row, index);
        } else {
            return null;
        }
    }
    //endregion

    //region Data analysis

    /**
     * Returns true if values in the column are all unique, all cells have a different value.
     *
     * @param col column
     * @return true if everysingle cell value is unique, different from all other cells, otherwise false
     */
    public boolean isEveryValueUnique(TreeMapField col) {
        // Float and Double columns are reported unique without scanning. Other columns are scanned
        // until the first repeated value, with null counted as a value, so two null cells give
        // false; an empty table gives true.
        boolean result = col.getType() == Float.class || col.getType() == Double.class;
        if (!result) {
            result = Boolean.TRUE;
            Set values = new HashSet();
            for (int row = 0; row < _tableModel.getRowCount(); row++) {
                Object value = _tableModel.getValueAt(row, col.getIndex());
                if (values.contains(value)) {
                    result = Boolean.FALSE;
                    break;
                }
                values.add(value);
            }
        }
        return result;
    }

    /**
     * Returns a sorted set of all possible values in this column.
     *
     * @param col the column
     * @return A sorted set of all possible values in this column
     */
    public Set getValues(TreeMapField col) {
        // TreeSet orders by natural ordering, so the non-null values of a column must be mutually
        // comparable; null cells are skipped.
        TreeSet result = new TreeSet();
        for (int row = 0; row < _tableModel.getRowCount(); row++) {
            Object value = _tableModel.getValueAt(row, col.getIndex());
            if (value != null) {
                result.add(value);
            }
        }

        return result;
    }

    public double[] getNumericalValues(TreeMapField col) {
        // Two passes with the same filter: the first counts finite numbers so the array is sized
        // exactly, the second copies them in row order. For cells 3, null, "x", NaN, 2.5 the count
        // is 2 and the result is [3.0, 2.5].
        int count = 0;
        for (int row = 0; row < _tableModel.getRowCount(); row++) {
            Object value = _tableModel.getValueAt(row, col.getIndex());
            if (value != null && (value instanceof Number)) {
                double d = ((Number) value).doubleValue();
                if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                    count++;
                }
            }
        }

        // copy total values
        double[] result = new double[count];
        int i = 0;
        for (int row = 0; row < _tableModel.getRowCount(); row++) {
            Object value = _tableModel.getValueAt(row, col.getIndex());
            if (value != null && (value instanceof Number)) {
                double d = ((Number) value).doubleValue();
                if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                    result[i++] = d;
                }
            }
        }
        return result;
    }
    //endregion

    //region Data model

    protected boolean doGroupBy(final AbstractMTreeMapNode node, TreeMapWorker treeMapWorker) {
        // Remove null or invalid columns.
        final TreeMapField[] groupByTreeMapFields;
        // Null fields and fields whose isValid is false are dropped while keeping order, for
        // example [a, null, b] becomes [a, b]. When every field is valid the settings array itself
        // is used instead of a copy.
        if (_settings.getGroupByTreeMapFields() != null) {
            int count = 0;
            for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                TreeMapField groupByTreeMapField = _settings.getGroupByTreeMapFields()[i];
                if (groupByTreeMapField != null && groupByTreeMapField.isValid()) {
                    count++;
                }
            }

            if (count == _settings.getGroupByTreeMapFields().length) {
                groupByTreeMapFields = _settings.getGroupByTreeMapFields();
            } else {
                groupByTreeMapFields = new TreeMapField[count];
                count = 0;
                for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                    TreeMapField groupByTreeMapField = _settings.getGroupByTreeMapFields()[i];
                    if (groupByTreeMapField != null && groupByTreeMapField.isValid()) {
                        groupByTreeMapFields[count] = groupByTreeMapField;
                        count++;
                    }
                }
            }
        } else {
            groupByTreeMapFields = _settings.getGroupByTreeMapFields();
        }

        for (int row = 0; row < _tableModel.getRowCount(); row++) {
            // Cancelling returns true and leaves the tree holding only the rows processed so far.
            if (treeMapWorker.isCancelled()) {
                return true;
            }

            List nodeNames;
            List groupByTreeMapVariables;
            List childrenGroupByTreeMapVariables;
            if (groupByTreeMapFields != null && groupByTreeMapFields.length != 0) {
                nodeNames = new ArrayList(groupByTreeMapFields.length);
                groupByTreeMapVariables = new ArrayList(groupByTreeMapFields.length);
                childrenGroupByTreeMapVariables = new ArrayList(groupByTreeMapFields.length);
                for (int j = 0; j < groupByTreeMapFields.length; j++) {
                    TreeMapField groupByTreeMapField = groupByTreeMapFields[j];
                    // Each level's children are grouped by the next field in the list; the last
                    // field gets null.
                    TreeMapField childrenGroupByTreeMapVariable = j < groupByTreeMapFields.length - 1 ? groupByTreeMapFields[j + 1] : null;
                    int column = groupByTreeMapField.getIndex();
                    Object value = _tableModel.getValueAt(row, column);
                    // An array cell contributes each element as its own level, all tagged with the
                    // same group-by field, so a cell {"A", "B"} nests B under A. The cast needs an
                    // array of references, not of primitives.
                    if (value != null && value.getClass().isArray()) {
                        final Object[] values = (Object[]) value;
                        nodeNames.addAll(Arrays.asList(values));
                        for (int k = 0; k < values.length; k++) {
                            groupByTreeMapVariables.add(groupByTreeMapField);
                            childrenGroupByTreeMapVariables.add(childrenGroupByTreeMapVariable);
                        }
                    } else {
                        // A scalar value is run through the field's format when one is set. A null
                        // value adds no level, so that row's leaf ends up one level higher.
                        TreeMapFieldSettings setting = getSettings().getFieldSettings(groupByTreeMapField);
                        if (value != null) {
                            if (setting.getFormat() != null) {
                                nodeNames.add(setting.getFormat().format(value));
                            } else {
                                nodeNames.add(value);
                            }
                            groupByTreeMapVariables.add(groupByTreeMapField);
                            childrenGroupByTreeMapVariables.add(childrenGroupByTreeMapVariable);
                        }
                    }
                }
            } else {
                // Without group-by fields every leaf is attached directly under the given node.
                nodeNames = Collections.emptyList();
                groupByTreeMapVariables = Collections.emptyList();
                childrenGroupByTreeMapVariables = Collections.emptyList();
            }

            // The three lists are parallel: entry i gives the name, the group-by field and the
            // children's group-by field of the same level.
            addChild(node, nodeNames, groupByTreeMapVariables, childrenGroupByTreeMapVariables, row);
        }

        return false;
    }

    protected void addChild(AbstractMTreeMapNode node, List nodeNames, List groupByTreeMapVariables, List childrenGroupByTreeMapVariables, int row) {
        Object nodeName;
        for (int i = 0; i < nodeNames.size(); i++) {
            nodeName = nodeNames.get(i);
            AbstractMTreeMapNode childNode;
            // Rows sharing a name prefix share parents: rows with paths (X, Y) and (X, Z) produce
            // one X node whose children are Y and Z.
            if (isLeaf(node) || getChild(node, nodeName) == null) {
                childNode = createParentNode(nodeName, (TreeMapField) groupByTreeMapVariables.get(i), (TreeMapField) childrenGroupByTreeMapVariables.get(i));
                addChild(node, childNode);
            } else {
                childNode = getChild(node, nodeName);
            }
            // Descending one level per name means the leaf lands at the depth of the path, or
            // directly under the starting node when the path is empty.
            node = childNode;
        }
        // Every row gets exactly one leaf, whatever its path.
        addChild(node, createLeafNode(row));
    }

    /**
     * The Object overloads below cast and forward to the typed versions, so a node of any other
     * type fails with ClassCastException.
     */
    public Object getValueAt(Object node, int index) {
        return getValueAt((AbstractMTreeMapNode) node, index);
    }

    public Color getCushionColor(Object node) {
        return getCushionColor((AbstractMTreeMapNode) node);
    }

    public BufferedImage getCushionImage(Object node) {
        return getCushionImage((AbstractMTreeMapNode) node);
    }

    public int getChildCount(Object node) {
        return getChildCount((AbstractMTreeMapNode) node);
    }

    public Iterable getChildren(Object node) {
        return getChildren((AbstractMTreeMapNode) node);
    }

    public boolean isRoot(Object node) {
        return isRoot((AbstractMTreeMapNode) node);
    }

    public Object getParent(Object node) {
        return getParent((AbstractMTreeMapNode) node);
    }

    @Override
    public boolean isLeaf(Object node) {
        return isLeaf((AbstractMTreeMapNode) node);
    }

    public Color getColor(Object node) {
        return getColor((AbstractMTreeMapNode) node);
    }

    public void setColor(Object node, Color color) {
        setColor((AbstractMTreeMapNode) node, color);
    }

    public String getLabelName(Object node) {
        return getLabelName((AbstractMTreeMapNode) node);
    }

    @Override
    public boolean isLeaf(MutableTreeMapNode node) {
        return isLeaf((AbstractMTreeMapNode) node);
    }

    //endregion

    //region Abstract data model

    @Override
    protected boolean doGroupBy(MutableTreeMapNode node, TreeMapWorker treeMapWorker) {
        // Forwards to the typed doGroupBy, which does the actual tree building.
        return doGroupBy((AbstractMTreeMapNode) node, treeMapWorker);
    }

    //endregion

}
