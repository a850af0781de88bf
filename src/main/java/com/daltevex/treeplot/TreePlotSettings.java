/*
 * Declares the settings a tree plot and its views read and change: the fields used for grouping,
 * size, color and tooltips, display options such as depth, rendering, colors and grid, and the
 * registration of listeners. Size and color can each be set by an int, by a field or by a name.
 * Listeners come in two kinds: TreeMapSettingsListener and PropertyChangeListener, and the latter
 * can be added for all properties or for one named property.
 */
package com.daltevex.treeplot;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettingsListener;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * The settings of a tree plot: its own look (background, grid, grouping) and, passed through, the
 * variables and look of the treemap model it plots.
 */
public interface TreePlotSettings {

    TreeMapFieldSettings getDefaultFieldSettings();

    TreeMapFieldSettings getFieldSettings(TreeMapField field);

    TreeMapField[] getGroupByTreeMapFields();

    void setGroupByTreeMapFields(TreeMapField[] fields);

    TreeMapField getSizeTreeMapField();

    TreeMapField getColorTreeMapField();

    TreeMapField[] getToolTipTreeMapFields();

    void setToolTipTreeMapFields(TreeMapField[] fields);

    Boolean isHideFilterResults();

    Boolean isHideSearchResults();

    /**
     * setGroupBy is overloaded: a Boolean argument picks setGroupBy(Boolean), while a call with
     * ints or with no argument picks this varargs form.
     */
    void setGroupBy(int... groupIndexes);

    void setGroupByByNames(String... name);

    boolean getShowPopup(TreeMapField field);

    void setShowPopup(TreeMapField field, boolean showLabel);

    void setSize(int size);

    void setSizeTreeMapField(TreeMapField treeMapField);

    void setSizeByName(String name);

    void setColor(int size);

    void setColorByName(String name);

    void setColorTreeMapField(TreeMapField treeMapField);

    Depth getDepth();

    void setDepth(Depth depth);

    void setRendering(Rendering rendering);

    void setHideFilterResults(Boolean hideFilterResults);

    void setHideSearchResults(Boolean hideSearchResults);

    Rendering getRendering();

    Color getTooltipBackground();

    void setTooltipBackground(Color color);

    Color getProbingColor();

    void setProbingColor(Color color);

    Color getSelectionColor();

    void setSelectionColor(Color color);

    Object getValue(String name);

    void resetToDefaults();

    Color getBackground();

    void setBackground(Color background);

    Color getGridColor();

    void setGridColor(Color gridColor);

    MutableBoundedInterval getGridThicknessInterval();

    Double getGridThickness();

    void setGridThickness(Double gridThickness);

    Boolean getGroupBy();

    void setGroupBy(Boolean groupBy);

    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    PropertyChangeListener[] getPropertyChangeListeners();

    /**
     * These overloads follow the java.beans pattern of listeners for one named property, next to
     * the plain ones that take changes to all properties.
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    PropertyChangeListener[] getPropertyChangeListeners(String propertyName);
}
