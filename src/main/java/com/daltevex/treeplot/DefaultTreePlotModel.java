/*
 * Presents a TreeMapModel as a plot model with two axes. Most calls forward to the wrapped model,
 * while the X and Y variable selections, their combo box models and the plot settings are owned
 * here. The constructor picks the initial axes from the numeric columns. The min and max helpers
 * either reuse the wrapped model's values or recompute them over the nodes still shown, following
 * the hide-filter and hide-search settings, and getPaint can turn a node's color into a radial
 * cushion gradient.
 */
package com.daltevex.treeplot;

import com.daltevex.filter.MutableFilter;
import com.daltevex.helper.ColorHelper;
import com.daltevex.hierarchy.Condition;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.treemap.CushionRendering;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.VariablesComboBoxModel;
import com.daltevex.utils.TypeUtils;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ComboBoxModel;

public class DefaultTreePlotModel implements TreePlotModel {

    private final TreeMapModel treeMapModel;
    private final TreePlotSettings settings;
    /**
     * Both selections start as NoTreeMapField and are replaced in the constructor, possibly by
     * null.
     */
    private final MutableSingleSelection xVariable;
    private final MutableSingleSelection yVariable;
    private final ComboBoxModel xComboBoxModel;
    private final ComboBoxModel yComboBoxModel;

    public DefaultTreePlotModel(TreeMapModel treeMapModel) {
        this.xVariable = new SimpleSingleSelection<>(new NoTreeMapField());
        this.yVariable = new SimpleSingleSelection<>(new NoTreeMapField());

        this.treeMapModel = treeMapModel;
        this.settings = new DefaultTreePlotSettings(treeMapModel);
        // Each combo box model is given its axis selection and a condition that admits only
        // numeric or temporal field types.
        xComboBoxModel = new VariablesComboBoxModel(treeMapModel, xVariable, false, (Condition<TreeMapField>) object -> TypeUtils.isNumericType(object.getType()) || TypeUtils.isTemporalType(object.getType()));
        yComboBoxModel = new VariablesComboBoxModel(treeMapModel, yVariable, false, (Condition<TreeMapField>) object -> TypeUtils.isNumericType(object.getType()) || TypeUtils.isTemporalType(object.getType()));

        TreeMapField x = null;
        TreeMapField y = null;
        // X gets the first column whose class is Number or a subclass, and Y gets the second,
        // after which the search stops. With columns String, Integer, Double, Long, X is column 1
        // and Y is column 2; with one numeric column Y stays null, and with none both are null.
        // Temporal columns are not picked here even though the combo boxes offer them.
        for (int i = 0; i < getColumnCount(); i++) {
            if (Number.class.isAssignableFrom(getColumnClass(i))) {
                if (x != null) {
                    y = treeMapModel.getTreeMapField(i);
                    break;
                }
                else {
                    x = treeMapModel.getTreeMapField(i);
                }
            }
        }

        xVariable.setSelected(x);
        yVariable.setSelected(y);
    }

    @Override
    public double getSize(Object node) {
        return treeMapModel.getSize(node);
    }

    @Override
    public double getMaximumSize() {
        return treeMapModel.getMaximumSize();
    }

    @Override
    public double getMaximumSize(Object node) {
        // Largest size among the node's direct children, not the whole subtree; a node without
        // children gives 0, as do children whose sizes are all negative.
        double max = 0;
        for (Object child : getChildren(node)) {
            max = Math.max(getSize(child), max);
        }
        return max;
    }

    @Override
    public TreeMapModel getTreeMapModel() {
        return treeMapModel;
    }

    @Override
    public MutableSingleSelection<TreeMapField> getXVariable() {
        return xVariable;
    }

    @Override
    public MutableSingleSelection<TreeMapField> getYVariable() {
        return yVariable;
    }

    @Override
    public ComboBoxModel getXComboBoxModel() {
        return xComboBoxModel;
    }

    @Override
    public ComboBoxModel getYComboBoxModel() {
        return yComboBoxModel;
    }

    @Override
    public Object getRoot() {
        return treeMapModel.getRoot();
    }

    @Override
    public Object getCurrentRoot() {
        return treeMapModel.getCurrentRoot();
    }

    @Override
    public void setCurrentRoot(Object node) {
        treeMapModel.setCurrentRoot(node);
    }

    @Override
    public MutableSingleSelection getProbing() {
        return treeMapModel.getProbingSelection();
    }

    @Override
    public Selection getHighlighting() {
        return treeMapModel.getHighlightingSelection();
    }

    @Override
    public MutableSelection getSelection() {
        return treeMapModel.getSelectionSelection();
    }

    @Override
    public MutableFilter getFilter() {
        return treeMapModel.getFilter();
    }

    @Override
    public MutableFilter getSearch() {
        return treeMapModel.getSearch();
    }


    @Override
    public TreePlotSettings getSettings() {
        return settings;
    }

    public Double getNumericMax(TreeMapField field) {
        // The wrapped model's maximum is reused when nothing can be hidden: either neither hide
        // setting is on, or no filter or search is active and the current root is the root object
        // itself. Otherwise the value is recomputed from the leaves that stay visible.
        if ((!getSettings().isHideFilterResults() && !getSettings().isHideSearchResults()) || (!getFilter().isActive() && !getSearch().isActive() && getCurrentRoot() == getRoot())) {
            return treeMapModel.getNumericMax(field);
        }

        Double result = null;
        // Walks every node under the current root, so after zooming in only that subtree counts;
        // inner nodes are skipped and only leaf values are used.
        for (Object treeMapNode : depthFirstIterator(getCurrentRoot())) {
            if (!isLeaf(treeMapNode)) {
                continue;
            }
            // A leaf is skipped only when the matching hide setting is on and the leaf is
            // filtered.
            if (getSettings().isHideFilterResults() && getFilter().isFiltered(treeMapNode)) {
                continue;
            }
            if (getSettings().isHideSearchResults() && getSearch().isFiltered(treeMapNode)) {
                continue;
            }

            Object value = getValueAt(treeMapNode, field.getIndex());
            // Values that are not Numbers, null included, are ignored; if no visible leaf holds a
            // number the result is null rather than a default.
            if (value instanceof Number && value != null) {
                Number valueNumber = (Number) value;
                if (result == null) {
                    result = valueNumber.doubleValue();
                }
                else {
                    result = Math.max(result, valueNumber.doubleValue());
                }
            }
        }
        return result;
    }


    public Double getNumericMin(TreeMapField field) {
        // Same test as in getNumericMax: the wrapped model's minimum holds unless some leaves can
        // be hidden.
        if ((!getSettings().isHideFilterResults() && !getSettings().isHideSearchResults()) || (!getFilter().isActive() && !getSearch().isActive() && getCurrentRoot() == getRoot())) {
            return treeMapModel.getNumericMin(field);
        }

        Double result = null;
        for (Object treeMapNode : depthFirstIterator(getCurrentRoot())) {
            if (!isLeaf(treeMapNode)) {
                continue;
            }
            if (getSettings().isHideFilterResults() && getFilter().isFiltered(treeMapNode)) {
                continue;
            }
            if (getSettings().isHideSearchResults() && getSearch().isFiltered(treeMapNode)) {
                continue;
            }

            Object value = getValueAt(treeMapNode, field.getIndex());
            if (value instanceof Number && value != null) {
                Number valueNumber = (Number) value;
                if (result == null) {
                    result = valueNumber.doubleValue();
                }
                else {
                    result = Math.min(result, valueNumber.doubleValue());
                }
            }
        }
        return result;
    }

    /**
     * Unlike the one-argument version, only the node's direct children are examined, each through
     * its aggregate value, so a child group counts as a single value. A null node, or one whose
     * visible children have no numeric aggregate, gives null.
     */
    @Override
    public Double getNumericMax(TreeMapField field, Object node) {
        Double result = null;
        if (node != null) {
            for (Object treeMapNode : getChildren(node)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(treeMapNode)) {
                    continue;
                }
                if (getSettings().isHideSearchResults() && getSearch().isFiltered(treeMapNode)) {
                    continue;
                }

                Object value = getAggregateValue(treeMapNode, field);
                if (value instanceof Number && value != null) {
                    Number valueNumber = (Number) value;
                    if (result == null) {
                        result = valueNumber.doubleValue();
                    }
                    else {
                        result = Math.max(result, valueNumber.doubleValue());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mirrors the two-argument getNumericMax, keeping the smallest aggregate value instead.
     */
    public Double getNumericMin(TreeMapField field, Object node) {
        Double result = null;
        if (node != null) {
            for (Object treeMapNode : getChildren(node)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(treeMapNode)) {
                    continue;
                }
                if (getSettings().isHideSearchResults() && getSearch().isFiltered(treeMapNode)) {
                    continue;
                }
                Object value = getAggregateValue(treeMapNode, field);
                if (value instanceof Number && value != null) {
                    Number valueNumber = (Number) value;
                    if (result == null) {
                        result = valueNumber.doubleValue();
                    }
                    else {
                        result = Math.min(result, valueNumber.doubleValue());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Iterable depthFirstIterator(Object root) {
        return treeMapModel.depthFirstIterator(root);
    }

    @Override
    public TreeMapField getTreeMapField(int column) {
        return treeMapModel.getTreeMapField(column);
    }

    @Override
    public TreeMapField getTreeMapField(String columnName) {
        return treeMapModel.getTreeMapField(columnName);
    }

    @Override
    public boolean isLeaf(Object node) {
        return treeMapModel.isLeaf(node);
    }

    @Override
    public Object getParent(Object node) {
        return treeMapModel.getParent(node);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return treeMapModel.getColumnName(columnIndex);
    }

    @Override
    public Object getValueAt(Object node, int column) {
        return treeMapModel.getValueAt(node, column);
    }

    @Override
    public Object getAggregateValue(Object rowIndex, TreeMapField columnIndex) {
        return treeMapModel.getAggregateValue(rowIndex, columnIndex);
    }

    @Override
    public Iterable getChildren(Object node) {
        return treeMapModel.getChildren(node);
    }

    @Override
    public Color getColor(Object node) {
        return treeMapModel.getColor(node);
    }

    @Override
    public Paint getPaint(Object node, Shape shape, Rectangle rect, boolean filtered) {
        // A null color gives a null paint. The gradient is built only when the rectangle is wider
        // than 6 pixels, filtered is true and the settings' rendering is a CushionRendering;
        // otherwise the plain color is returned.
        Color color = getColor(node);
        if (color != null) {
            if (rect.width > 6 && filtered && (getSettings().getRendering() instanceof CushionRendering)) {


                try {
                    // The center is a brightened, desaturated version of the color and fades to
                    // the original color at a radius of half the rectangle width, centered on the
                    // shape's bounds: a 20 pixel wide rectangle gets radius 10.
                    Color lighter = ColorHelper.desaturateColor(ColorHelper.brighter(color, .8));
                    Color darker = color;

                    Rectangle2D rectangle2D = shape.getBounds2D();
                    return new RadialGradientPaint(new Point2D.Double(rectangle2D.getCenterX(), rectangle2D.getCenterY()), (float) (rect.width / 2f), new float[]{0.f, 1.0f}, new Color[]{lighter, darker}, MultipleGradientPaint.CycleMethod.NO_CYCLE);
                }
                catch (NoClassDefFoundError e) {
                    // fall back to the plain color
                }
                catch (SecurityException e) {
                    // fall back to the plain color
                }


            }
            return color;
        }
        return null;
    }

    @Override
    public String getStringValue(Object rowIndex, TreeMapField columnIndex) {
        return treeMapModel.getStringValue(rowIndex, columnIndex);
    }

    @Override
    public boolean isRoot(Object node) {
        return treeMapModel.isRoot(node);
    }

    // Table Model

    @Override
    public int getColumnCount() {
        return treeMapModel.getColumnCount();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return treeMapModel.getColumnClass(columnIndex);
    }

    // Combo Box Models

    @Override
    public ComboBoxModel getGroupByModel() {
        return treeMapModel.getGroupByModel();
    }

    @Override
    public ComboBoxModel getSizeModel() {
        return treeMapModel.getSizeModel();
    }

    @Override
    public ComboBoxModel getHeightModel() {
        return treeMapModel.getHeightModel();
    }

    @Override
    public ComboBoxModel getColorModel() {
        return treeMapModel.getColorModel();
    }
}
