/*
 * Exposes one field's settings as typed get/set pairs, plus reset and property change listeners.
 * String-keyed getProperty and setProperty come with separate override variants. isDefaults,
 * isOverrideDefaults and setOverrideDefaults relate an object to the default settings it falls
 * back on.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.text.Format;

/**
 * The settings of one treemap field: layout (algorithm, aggregation, scale, nesting, ordering),
 * labeling, header, tooltip, border, format and color map. Overriding settings fall back on the
 * default field settings for every property they do not override.
 */
public interface TreeMapFieldSettings {

    boolean isDefaults();

    boolean isOverrideDefaults();

    void setOverrideDefaults(boolean overrideDefaults);

    Algorithm getAlgorithm();

    void setAlgorithm(Algorithm algorithm);

    Aggregation getAggregation();

    void setAggregation(Aggregation aggregation);

    /**
     * Any Scale is accepted here; the built-ins from ScaleFactory map zero or negative sizes to 0.
     */
    Scale getScale();

    void setScale(Scale scale);

    Nesting getNesting();

    void setNesting(Nesting nesting);

    Ordering getOrdering();

    void setOrdering(Ordering ordering);

    Ordering.SortOrder getOrderingDirection();

    void setOrderingDirection(Ordering.SortOrder orderingDirection);

    /**
     * The ordering, labeling, nesting and header getters return boxed types such as Integer,
     * Boolean, Float and Double, so their values can be null. getBorderThickness and getShowLabel
     * return primitives instead.
     */
    Integer getOrderingVerticalVanishingPoint();

    void setOrderingVerticalVanishingPoint(Integer verticalVanishingPoint);

    Integer getOrderingHorizontalVanishingPoint();

    void setOrderingHorizontalVanishingPoint(Integer orderingHorizontalVanishingPoint);

    Labeling getLabeling();

    void setLabeling(Labeling labeling);

    Font getLabelingFont();

    void setLabelingFont(Font labelingFont);

    Color getLabelingForeground();

    void setLabelingForeground(Color labelingForeground);

    Color getLabelingEffectColor();

    void setLabelingEffectColor(Color effectColor);

    EnhancedJLabel.Effect getLabelingEffect();

    void setLabelingEffect(EnhancedJLabel.Effect effect);

    /**
     * Alignments are typed as Integer rather than an enum, so the type does not limit them to
     * valid values.
     */
    Integer getLabelingHorizontalAlignment();

    void setLabelingHorizontalAlignment(Integer horizontalAlignment);

    Integer getLabelingVerticalAlignment();

    void setLabelingVerticalAlignment(Integer verticalAlignment);

    EnhancedJLabel.Rendering getLabelingRendering();

    void setLabelingRendering(EnhancedJLabel.Rendering fontRendering);

    Integer getLabelingMinimumCharactersToDisplay();

    void setLabelingMinimumCharactersToDisplay(Integer labelingMinimumCharactersToDisplay);

    Float getLabelingEffectOpacity();

    void setLabelingEffectOpacity(Float labelingEffectOpacity);

    Boolean getLabelingShrinkTextToFitShape();

    void setLabelingShrinkTextToFitShape(Boolean labelingShrinkTextToFitShape);

    Boolean getLabelingResizeTextToFitShape();

    void setLabelingResizeTextToFitShape(Boolean labelingResizeTextToFitShape);

    Boolean getLabelingFloat();

    void setLabelingFloat(Boolean labelingFloat);

    EnhancedJLabel.ContrastEnhancement getLabelingContrastEnhancement();

    void setLabelingContrastEnhancement(EnhancedJLabel.ContrastEnhancement labelingContrastEnhancement);

    Double getNestingAmount();

    void setNestingAmount(Double nestingAmount);

    Color getNestingBackground();

    void setNestingBackground(Color nestingBackground);

    /**
     * The header properties mirror the labeling ones (font, foreground, effect with its color and
     * opacity, alignments, rendering, minimum characters) and add a background and insets.
     * TreeMapHeaderRenderer draws a parent's group name.
     */
    Font getHeaderFont();

    void setHeaderFont(Font headerFont);

    Color getHeaderForeground();

    void setHeaderForeground(Color foreground);

    Color getHeaderBackground();

    void setHeaderBackground(Color background);

    Color getHeaderEffectColor();

    void setHeaderEffectColor(Color effectColor);

    EnhancedJLabel.Effect getHeaderEffect();

    void setHeaderEffect(EnhancedJLabel.Effect effect);

    Integer getHeaderHorizontalAlignment();

    void setHeaderHorizontalAlignment(Integer headerHorizontalAlignment);

    Integer getHeaderVerticalAlignment();

    void setHeaderVerticalAlignment(Integer headerVerticalAlignment);

    EnhancedJLabel.Rendering getHeaderRendering();

    void setHeaderRendering(EnhancedJLabel.Rendering fontRendering);

    Integer getHeaderMinimumCharactersToDisplay();

    void setHeaderMinimumCharactersToDisplay(Integer headerMinimumCharactersToDisplay);

    Float getHeaderEffectOpacity();

    void setHeaderEffectOpacity(Float effectOpacity);

    Insets getHeaderInsets();

    void setHeaderInsets(Insets headerInsets);

    /**
     * ToolTipTreeMapRenderer paints each row's value in this font made bold and its "name: " label
     * in the plain font, both in getTooltipForeground.
     */
    Font getTooltipFont();

    void setTooltipFont(Font font);

    Color getTooltipForeground();

    void setTooltipForeground(Color foreground);

    EnhancedJLabel.Rendering getTooltipRendering();

    void setTooltipRendering(EnhancedJLabel.Rendering fontRendering);

    Color getBorderColor();

    void setBorderColor(Color borderColor);

    double getBorderThickness();

    void setBorderThickness(double borderThickness);

    /**
     * When true, ToolTipTreeMapRenderer puts the field name and a colon before the value,
     * shrinking that label to leave room for the value.
     */
    boolean getShowLabel();

    void setShowLabel(boolean showLabel);

    Format getFormat();

    void setFormat(Format format);

    MutableColorMap getColorMap();

    void setColorMap(MutableColorMap colorMap);

    /**
     * These are string-keyed counterparts to the typed accessors, each with an Override variant.
     */
    Object getProperty(String key);

    Object getPropertyOverride(String key);

    void setProperty(String key, Object value);

    void setPropertyOverride(String key, Object value);

    void reset();

    /**
     * There are two listener forms: one hears every property, and the other hears only the named
     * one.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

}
