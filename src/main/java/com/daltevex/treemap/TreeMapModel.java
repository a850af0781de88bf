package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.ComboBoxModel;

/**
 * The model of a treemap: a table whose rows are the leaves, grouped into a tree by the group-by
 * fields of its settings. Nodes are opaque objects; every question about a node goes through the
 * model. The model also keeps the layout (shape, size, color of each node), the current root,
 * and the probing, selection and highlighting of nodes.
 */
public interface TreeMapModel {

    TreeMapSettings getSettings();

    // ----- table

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    TreeMapField getTreeMapField(int column);

    TreeMapField getTreeMapField(String name);

    boolean isEveryValueUnique(TreeMapField field);

    Double getNumericMax(TreeMapField field);

    Double getNumericMin(TreeMapField field);

    ComboBoxModel getGroupByModel();

    ComboBoxModel getLabelModel();

    ComboBoxModel getBackgroundModel();

    ComboBoxModel getSizeModel();

    ComboBoxModel getHeightModel();

    ComboBoxModel getColorModel();

    // ----- tree

    Object getRoot();

    Object getCurrentRoot();

    void setCurrentRoot(Object node);

    boolean isRoot(Object node);

    boolean isLeaf(Object node);

    Object getParent(Object node);

    Iterable getChildren(Object node);

    int getChildCount(Object node);

    int getLevel(Object node);

    Iterable depthFirstIterator(Object node);

    Iterable breadthFirstIterator(Object node);

    Iterable preorderEnumeration(Object node);

    TreeMapField getGroupByField(Object node);

    TreeMapField getChildrenGroupByField(Object node);

    // ----- values

    Object getValueAt(Object node, int column);

    Object getAggregateValue(Object node, TreeMapField field);

    String getStringValue(Object node, TreeMapField field);

    String getLabelName(Object node);

    // ----- layout

    Shape getShape(Object node);

    /**
     * The part of a parent's shape its children are laid out in.
     */
    Shape getNestedShape(Object node);

    void setShape(Object node, Shape shape);

    Rectangle2D getBounds(Object node);

    double getSize(Object node);

    double getSumSize(Object node);

    double getMaximumSize();

    Color getColor(Object node);

    /**
     * The color map that colors the nodes by a field.
     */
    MutableColorMap getColorMap(TreeMapField field);

    void setColor(Object node, Color color);

    Color getCushionColor(Object node);

    BufferedImage getCushionImage(Object node);

    Object getNode(Point2D point);

    // ----- probing, selection, highlighting, filter, search

    MutableSingleSelection getProbingSelection();

    /**
     * The probed node, or null.
     */
    Object getProbing();

    void setProbing(Object node);

    MutableSelection getSelectionSelection();

    void setSelection(List nodes);

    MutableSelection getHighlightingSelection();

    MutableSelection getHighlighting();

    void setHighlighting(List nodes);

    MutableFilter getFilter();

    MutableFilter getSearch();

    // ----- updates

    TreeMapWorker getWorker();

    Future getWorkerFuture();

    void scheduleUpdateGroupBy();

    void scheduleUpdateLayout();

    void addListener(TreeMapListener listener);

    void removeListener(TreeMapListener listener);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
