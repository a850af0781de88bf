/*
 * Gives the plot's view and controller what they read about the data: the node tree and its
 * current root, per-node values, colors and paints, numeric minimums and maximums per field, and
 * the shared probing, highlighting, selection, filter and search state, together with the combo
 * box models for choosing variables.
 */
package com.daltevex.treeplot;

import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.ComboBoxModel;

/**
 * The model of a tree plot: a treemap model's nodes plotted by two variables (x and y), sized by
 * the size variable and colored by the color variable.
 */
public interface TreePlotModel {

    double getSize(Object node);

    double getMaximumSize();

    double getMaximumSize(Object node);

    TreeMapModel getTreeMapModel();

    MutableSingleSelection<TreeMapField> getXVariable();

    MutableSingleSelection<TreeMapField> getYVariable();

    ComboBoxModel getXComboBoxModel();

    ComboBoxModel getYComboBoxModel();

    Object getRoot();

    Object getCurrentRoot();

    void setCurrentRoot(Object node);

    /**
     * The controller writes the node under the mouse here and clears it to null when the mouse
     * leaves the view.
     */
    MutableSingleSelection getProbing();

    Selection getHighlighting();

    /**
     * The controller replaces, toggles or clears this on single clicks, and replaces it with the
     * nodes inside the band when a rubber band is released.
     */
    MutableSelection getSelection();

    MutableFilter getFilter();

    MutableFilter getSearch();

    TreePlotSettings getSettings();

    Double getNumericMax(TreeMapField field);

    Double getNumericMin(TreeMapField field);

    Double getNumericMax(TreeMapField field, Object node);

    Double getNumericMin(TreeMapField field, Object node);

    Iterable depthFirstIterator(Object root);

    TreeMapField getTreeMapField(int column);

    TreeMapField getTreeMapField(String columnName);

    boolean isLeaf(Object node);

    Object getParent(Object node);

    String getColumnName(int columnIndex);

    Object getValueAt(Object node, int column);

    Object getAggregateValue(Object rowIndex, TreeMapField columnIndex);

    Iterable getChildren(Object node);

    Color getColor(Object node);

    Paint getPaint(Object node, Shape shape, Rectangle rect, boolean filtered);

    String getStringValue(Object rowIndex, TreeMapField columnIndex);

    boolean isRoot(Object node);

    int getColumnCount();

    Class getColumnClass(int columnIndex);

    ComboBoxModel getGroupByModel();

    ComboBoxModel getSizeModel();

    ComboBoxModel getHeightModel();

    ComboBoxModel getColorModel();
}
