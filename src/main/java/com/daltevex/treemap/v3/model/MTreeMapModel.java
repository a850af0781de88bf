package com.daltevex.treemap.v3.model;

import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.v3.settings.MTreeMapSettings;
import com.daltevex.treeplot.TreePlotModel;
import com.daltevex.util.SearchQuery;

import java.awt.Component;
import java.io.File;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.table.TableModel;

import nu.xom.Element;

/**
 * In DefaultMTreeMapModel, leaves read their values from the table by row and column index, while
 * nodes without a row yield null.
 */
public interface MTreeMapModel extends TreeMapModel {

    String getFormatPattern(int index);

    void setFormatPattern(int index, String formatPattern);

    void setSearch(SearchQuery search);

    ListModel getLabelListModel();

    CheckBoxListSelectionModel getLabelCheckBoxListSelectionModel();

    ListModel getToolTipListModel();

    CheckBoxListSelectionModel getToolTipCheckBoxListSelectionModel();

    MTreeMapSettings getSettings();

    void load(Element element);

    void save(File file, Element element);

    /**
     * Sets variables, i.e. TableModel index for color, size, geometry, ...
     *
     * @param size      size
     * @param geometry  TreeMap node geometry
     * @param color     TreeMap node fill color
     * @param details   details on demand
     * @param longitude geographical
     * @param latitude  geographical
     */
    void setVariables(String size, String geometry, String color, String details, String longitude, String latitude);

    void reload(Component parent);

    /**
     * DefaultMTreeMapModel reads cells by row and TreeMapField.getIndex, so field indices are
     * column indices of this table.
     */
    TableModel getTableModel();

    /**
     * Returns the sorted set of the possible values in the column.
     *
     * @param treeMapField Field.
     * @return the possible values
     */
    Set getValues(TreeMapField treeMapField);

    /**
     * Returns the column values as numerical values.
     *
     * @param treeMapField the value in the column
     * @return array of doubles for the values of the column
     */
    double[] getNumericalValues(TreeMapField treeMapField);

    MutableColorMap getCategoricalColorMap(int index);

    MutableColorMap getPredefinedColorMap(int columnClusterIndex);

    MutableColorMap getCustomColorMap(int columnClusterIndex);

    double getSumSize(Object node);

    TreeMapField getGeometry();

    TreePlotModel getTreePlotModel();

    /**
     * The nodes of this model are AbstractMTreeMapNodes.
     */
    Iterable<AbstractMTreeMapNode> breadthFirstIterator(Object node);
}
