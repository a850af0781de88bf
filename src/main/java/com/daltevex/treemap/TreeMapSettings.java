/*
 * Declares how a treemap's settings are read and changed: the fields that group, size, color,
 * lift, label, describe and shade the nodes, the per-field settings, and global values such as
 * colors, depth, rendering, dimension and light source. Several variables have more than one
 * setter, taking a field object, a column index or a field name. Changes can be observed two ways:
 * a TreeMapSettingsListener gets an event saying whether grouping, layout or only rendering is
 * invalidated, and a PropertyChangeListener hears all properties or one named property.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

/**
 * The settings of a treemap: its variables (group-by, size, color, height, label, tooltip,
 * background), the per-field settings, and the global look (colors, depth, rendering, dimension).
 */
public interface TreeMapSettings {

    TreeMapFieldSettings getDefaultFieldSettings();

    TreeMapFieldSettings getFieldSettings(TreeMapField field);

    TreeMapField[] getGroupByTreeMapFields();

    void setGroupByTreeMapFields(TreeMapField[] fields);

    /**
     * Varargs, so a call with no arguments passes an empty index array.
     */
    void setGroupBy(int... groupIndexes);

    void setGroupByByNames(String... names);

    TreeMapField getSizeTreeMapField();

    void setSizeTreeMapField(TreeMapField field);

    void setSize(int index);

    void setSizeByName(String name);

    TreeMapField getColorTreeMapField();

    void setColorTreeMapField(TreeMapField field);

    void setColor(int index);

    void setColorByName(String name);

    TreeMapField getHeightTreeMapField();

    void setHeightTreeMapField(TreeMapField field);

    TreeMapField getBackgroundTreeMapField();

    void setBackgroundTreeMapField(TreeMapField field);

    /**
     * Height takes a field or a column index, while background takes a field or a name; neither
     * has all three forms.
     */
    void setHeight(int index);

    void setBackgroundByName(String name);

    /**
     * Labels by the fields of these column indexes; none clears the labels.
     */
    void setLabels(int... indexes);

    TreeMapField[] getLabelTreeMapFields();

    void setLabelTreeMapFields(TreeMapField[] fields);

    TreeMapField[] getToolTipTreeMapFields();

    void setToolTipTreeMapFields(TreeMapField[] fields);

    boolean getShowPopup(TreeMapField field);

    void setShowPopup(TreeMapField field, boolean showPopup);

    Depth getDepth();

    void setDepth(Depth depth);

    Rendering getRendering();

    void setRendering(Rendering rendering);

    /**
     * These return Boolean objects rather than primitives, so null can come back, and unboxing it
     * directly throws a NullPointerException.
     */
    Boolean isHideFilterResults();

    void setHideFilterResults(Boolean hideFilterResults);

    Boolean isHideSearchResults();

    void setHideSearchResults(Boolean hideSearchResults);

    Color getBackground();

    void setBackground(Color background);

    Color getTooltipBackground();

    void setTooltipBackground(Color color);

    Color getProbingColor();

    void setProbingColor(Color color);

    Color getSelectionColor();

    void setSelectionColor(Color color);

    Dimension getDimension();

    void setDimension(Dimension dimension);

    Boolean getDimensionFixed();

    void setDimensionFixed(Boolean dimensionFixed);

    TreeMapView.Progressive getProgressive();

    void setProgressive(TreeMapView.Progressive progressive);

    double getMaximumHeight();

    void setMaximumHeight(double maximumHeight);

    double getLightSourceHeight();

    void setLightSourceHeight(double value);

    double getLightSourceAmbient();

    void setLightSourceAmbient(double value);

    double getLightSourceX();

    void setLightSourceX(double value);

    double getLightSourceY();

    void setLightSourceY(double value);

    double getLightSourceZ();

    void setLightSourceZ(double value);

    /**
     * The result is typed Object, so the caller must know which type each name holds and cast it.
     */
    Object getValue(String name);

    void resetToDefaults();

    /**
     * The event's three flags let a listener do the least work needed: regroup, relayout,
     * rerender, or only repaint when all three are false.
     */
    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
