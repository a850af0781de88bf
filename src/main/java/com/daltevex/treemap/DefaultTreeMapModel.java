/*
 * Adapts a Swing TableModel to the treemap model: columns become fields, each row becomes a leaf,
 * and doGroupBy builds the tree by descending one level per group-by field for every row. The
 * constructor listens to the table so that each change clears the aggregation cache, fires a model
 * change and schedules a fresh grouping. Fields are created lazily per column and cached, so the
 * combo box models, the settings and the grouping all see one field object per column.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A treemap model of a table: each row becomes a leaf, grouped below a parent per value of each
 * group-by field.
 */
public class DefaultTreeMapModel extends AbstractTreeMapModel {

    private final TableModel tableModel;
    /**
     * Column index to field, filled by getTreeMapField; entries are never removed here, so a
     * column keeps its field object across table changes.
     */
    private final java.util.Map fields = new java.util.HashMap();

    public DefaultTreeMapModel(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                clearAggregationCache();
                fireTableModelChanged();
                scheduleUpdateGroupBy();
            }
        });
        initDefaults();
        scheduleUpdateGroupBy();
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    @Override
    protected TreeMapSettings createSettings() {
        return new DefaultTreeMapSettings(this);
    }

    // ----- table

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    /**
     * Synchronized so that concurrent callers create at most one field per column; an index
     * outside the table gets a fresh NoTreeMapField rather than null.
     */
    public synchronized TreeMapField getTreeMapField(int column) {
        if (column < 0 || column >= getColumnCount()) {
            return new NoTreeMapField();
        }
        TreeMapField field = (TreeMapField) fields.get(column);
        if (field == null) {
            field = new DefaultTreeMapField(this, column);
            fields.put(column, field);
        }
        return field;
    }

    /**
     * Linear search: the first column with that name wins, and an unknown name gives null, unlike
     * the index version.
     */
    public TreeMapField getTreeMapField(String name) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                return getTreeMapField(i);
            }
        }
        return null;
    }

    /**
     * Stops at the first repeat, null counting as an ordinary value; an empty table counts as all
     * unique.
     */
    public boolean isEveryValueUnique(TreeMapField field) {
        Set values = new HashSet();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (!values.add(tableModel.getValueAt(row, field.getIndex()))) {
                return false;
            }
        }
        return true;
    }

    public Double getNumericMax(TreeMapField field) {
        return extreme(field, true);
    }

    public Double getNumericMin(TreeMapField field) {
        return extreme(field, false);
    }

    /**
     * Numbers compare by their double value and dates by their milliseconds, so a date column has
     * a numeric range too; other values and NaN are skipped, and null comes back when no row has a
     * usable value. Example: 3, "x", NaN and 7 give a maximum of 7.0 and a minimum of 3.0.
     */
    private Double extreme(TreeMapField field, boolean max) {
        if (field == null || !field.isValid()) {
            return null;
        }
        Double result = null;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            Object value = tableModel.getValueAt(row, field.getIndex());
            double d;
            if (value instanceof Number) {
                d = ((Number) value).doubleValue();
            } else if (value instanceof java.util.Date) {
                d = ((java.util.Date) value).getTime();
            } else {
                continue;
            }
            if (!Double.isNaN(d) && (result == null || (max ? d > result : d < result))) {
                result = d;
            }
        }
        return result;
    }

    /**
     * Builds a new model on each call, headed by a NoTreeMapField so a combo can choose no field,
     * so each of the getters below hands out its own instance.
     */
    private ComboBoxModel fieldsModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(new NoTreeMapField());
        for (int i = 0; i < getColumnCount(); i++) {
            model.addElement(getTreeMapField(i));
        }
        return model;
    }

    public ComboBoxModel getLabelModel() {
        return fieldsModel();
    }

    public ComboBoxModel getBackgroundModel() {
        return fieldsModel();
    }

    public ComboBoxModel getSizeModel() {
        return fieldsModel();
    }

    public ComboBoxModel getHeightModel() {
        return fieldsModel();
    }

    public ComboBoxModel getColorModel() {
        return fieldsModel();
    }

    // ----- tree

    @Override
    protected MutableTreeMapNode createRootNode(TreeMapField groupByField) {
        return new ParentTreeMapNode("root", this, null, groupByField);
    }

    @Override
    protected boolean doGroupBy(MutableTreeMapNode root, TreeMapWorker worker) {
        // For each row, walks down from the root, reusing the child whose name matches the row's
        // value for that level or creating it, then adds the row as a leaf where the walk ended;
        // with no group-by fields every leaf goes under the root. A null value stops the walk:
        // grouping by region then year, a row with a region but no year lands directly under its
        // region node. Returns true only on cancellation, leaving the tree partly built.
        final TreeMapField[] groupBy = getSettings().getGroupByTreeMapFields();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (worker.isCancelled()) {
                return true;
            }
            AbstractTreeMapNode node = (AbstractTreeMapNode) root;
            for (int level = 0; groupBy != null && level < groupBy.length; level++) {
                final TreeMapField field = groupBy[level];
                Object value = tableModel.getValueAt(row, field.getIndex());
                if (value == null) {
                    break;
                }
                final Format format = getSettings().getFieldSettings(field).getFormat();
                // With a format, values that format alike share one node, e.g. two dates in the
                // same year under a format that shows only the year.
                final Object name = format != null ? format.format(value) : value;
                AbstractTreeMapNode child = node.getChildCount() == 0 ? null : node.findChild(name);
                if (child == null) {
                    // The new node is given the field that groups its own children: the next
                    // group-by field, or null at the last level.
                    child = new ParentTreeMapNode(name, this, field, level + 1 < groupBy.length ? groupBy[level + 1] : null);
                    node.add(child);
                }
                node = child;
            }
            node.add(new LeafTreeMapNode(row, this));
        }
        return false;
    }

    public boolean isLeaf(MutableTreeMapNode node) {
        return node instanceof LeafTreeMapNode;
    }

    public boolean isLeaf(Object node) {
        return node instanceof LeafTreeMapNode;
    }

    public boolean isRoot(Object node) {
        return node != null && ((AbstractTreeMapNode) node).isRoot();
    }

    public Object getParent(Object node) {
        return ((AbstractTreeMapNode) node).getParent();
    }

    public Iterable getChildren(Object node) {
        return ((AbstractTreeMapNode) node).getChildren();
    }

    public int getChildCount(Object node) {
        return ((AbstractTreeMapNode) node).getChildCount();
    }

    // ----- values

    public Object getValueAt(Object node, int column) {
        int row = ((AbstractTreeMapNode) node).getRow();
        // A node whose row is negative gets null rather than a table lookup.
        return row >= 0 ? tableModel.getValueAt(row, column) : null;
    }

    public String getLabelName(Object node) {
        return ((AbstractTreeMapNode) node).getLabelName();
    }

    public Color getColor(Object node) {
        return ((AbstractTreeMapNode) node).getColor();
    }

    public void setColor(Object node, Color color) {
        ((AbstractTreeMapNode) node).setColor(color);
    }

    public Color getCushionColor(Object node) {
        return ((AbstractTreeMapNode) node).getCushionColor();
    }

    public BufferedImage getCushionImage(Object node) {
        return ((AbstractTreeMapNode) node).getCushionImage();
    }
}
