/*
 * Keeps the base value of every field property, one map entry per property name, with the border
 * thickness held apart in a bounded interval, and fires a property change whenever a value really
 * changes. The typed setters and reset all store through put, which compares by equals, records
 * the key as set and fires; the thickness instead changes the interval, whose listener records and
 * fires. reset loads the built-in values and then forgets which keys were set, so
 * getPropertyOverride answers null for every key until a later change. isOverrideDefaults is fixed
 * at false.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.text.Format;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * The field settings every field starts from. Each property is kept under its property name (the
 * names setProperty takes) and a change fires a property change event under that name.
 */
public class DefaultTreeMapFieldSettings extends AbstractTreeMapFieldSettings {

    /**
     * Shared instances returned by the static getters and stored by reset; Font is immutable, so
     * every settings object can hold the same one, and a repeated reset finds the stored font
     * equal and fires nothing for it.
     */
    private static final Font DEFAULT_LABELING_FONT = new Font("Dialog", Font.PLAIN, 12);
    private static final Font DEFAULT_HEADER_FONT = new Font("Dialog", Font.BOLD, 10);
    private static final Font DEFAULT_TOOLTIP_FONT = new Font("Dialog", Font.PLAIN, 11);

    /**
     * Property values by property name; borderThickness is never stored here. An entry can hold
     * null once a non-null value was replaced by null, and the getters and getProperty answer null
     * both for that and for a missing key.
     */
    private final Map values = new HashMap();

    /**
     * The properties set on the defaults since the last reset.
     */
    private final Set set = new HashSet();

    /**
     * The border thickness, between 0 and 10.
     */
    protected final MutableBoundedInterval borderThickness = new SimpleBoundedInterval(1.0, 0.0, 10.0);

    public DefaultTreeMapFieldSettings() {
        // the window's thickness spinner and slider change the interval itself: it counts as set,
        // and the view hears of it as of setBorderThickness, which goes through it too
        borderThickness.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                set.add("borderThickness");
                // The interval event's old and new starts are passed on as the property's old and
                // new values, boxed to Double, which is also the type getProperty answers for this
                // key.
                firePropertyChange("borderThickness", event.getOldStart(), event.getNewStart());
            }
        });
        // Runs with the listener already in place; on this first reset every non-null value fires
        // a change from null, format and colormap stay absent because null equals null, and the
        // thickness fires nothing because the interval already starts at 1.0.
        reset();
    }

    public static Font getDefaultLabelingFont() {
        return DEFAULT_LABELING_FONT;
    }

    public static Font getDefaultHeaderFont() {
        return DEFAULT_HEADER_FONT;
    }

    public static Font getDefaultTooltipFont() {
        return DEFAULT_TOOLTIP_FONT;
    }

    /**
     * Stores a value only when it differs from the current one, nulls counting as equal only to
     * each other, so putting an equal value again neither fires nor marks the key. Example:
     * putting new Color(32, 32, 32) over an equal colour does nothing; putting null over it stores
     * null, marks the key and fires with the colour as old value.
     */
    private void put(String key, Object value) {
        Object oldValue = values.get(key);
        if (oldValue == null ? value != null : !oldValue.equals(value)) {
            values.put(key, value);
            set.add(key);
            // Fired only after the map and the set are updated, so a listener that reads the
            // property or asks getPropertyOverride already sees the new value.
            firePropertyChange(key, oldValue, value);
        }
    }

    /**
     * These are the defaults themselves.
     */
    public boolean isDefaults() {
        return true;
    }

    public boolean isOverrideDefaults() {
        // Fixed at false; setOverrideDefaults below ignores its argument, so nothing can change
        // this answer.
        return false;
    }

    public void setOverrideDefaults(boolean overrideDefaults) {
        // the defaults always apply to themselves
    }

    public Object getProperty(String key) {
        // The thickness lives in the interval, not the map, so it is read from there and boxed;
        // any other key, known or not, is looked up in the map and gives null when absent.
        if ("borderThickness".equals(key)) {
            return getBorderThickness();
        }
        return values.get(key);
    }

    /**
     * The defaults answer for the properties set on them, so that these are saved.
     */
    public Object getPropertyOverride(String key) {
        // Right after reset every key answers null here even though getProperty has values for
        // most of them. A key put back to its built-in value still answers, since each real change
        // through put marks it and only reset clears the marks.
        return set.contains(key) ? getProperty(key) : null;
    }

    public void setPropertyOverride(String key, Object value) {
        // On the defaults there is nothing to override, so the value goes to setProperty like any
        // other change.
        setProperty(key, value);
    }

    /**
     * Sets every property back to its factory default.
     */
    public void reset() {
        // On a later reset each put fires only for the properties whose value differs from the
        // built-in one. Colours, fonts and insets compare by equals, so the fresh instances made
        // here count as unchanged when equal to the stored ones.
        put("algorithm", AlgorithmFactory.getInstance().getDefault());
        put("aggregation", AggregationFactory.getInstance().getDefault());
        put("scale", ScaleFactory.getInstance().getDefault());
        put("nesting", NestingFactory.getInstance().getDefault());
        put("ordering", OrderingFactory.getInstance().getDefault());
        put("orderingDirection", Ordering.SortOrder.Descending);
        // The boxed types put here, Integer for vanishing points, alignments and character counts,
        // Float for opacities and Double for the nesting amount, are the ones the getters below
        // cast to.
        put("orderingVerticalVanishingPoint", 0);
        put("orderingHorizontalVanishingPoint", 0);
        put("labeling", LabelingFactory.getInstance().getDefault());
        put("labelingFont", getDefaultLabelingFont());
        put("labelingForeground", new Color(32, 32, 32));
        put("labelingEffectColor", new Color(255, 255, 255));
        put("labelingEffect", EnhancedJLabel.Effect.Glow);
        put("labelingHorizontalAlignment", SwingConstants.CENTER);
        put("labelingVerticalAlignment", SwingConstants.CENTER);
        put("labelingRendering", EnhancedJLabel.Rendering.WordWrap);
        put("labelingMinimumCharactersToDisplay", 3);
        put("labelingEffectOpacity", 1f);
        put("labelingShrinkTextToFitShape", Boolean.TRUE);
        put("labelingResizeTextToFitShape", Boolean.FALSE);
        put("labelingFloat", Boolean.FALSE);
        put("labelingContrastEnhancement", EnhancedJLabel.ContrastEnhancement.None);
        put("nestingAmount", 4.0);
        put("nestingBackground", new Color(128, 128, 128));
        put("headerFont", getDefaultHeaderFont());
        put("headerForeground", new Color(64, 64, 64));
        put("headerBackground", new Color(128, 128, 128));
        put("headerEffectColor", new Color(128, 128, 128));
        put("headerEffect", EnhancedJLabel.Effect.Emphasize);
        put("headerHorizontalAlignment", SwingConstants.LEFT);
        put("headerVerticalAlignment", SwingConstants.TOP);
        put("headerRendering", EnhancedJLabel.Rendering.Clip);
        put("headerMinimumCharactersToDisplay", 3);
        put("headerEffectOpacity", 1f);
        put("headerInsets", new Insets(0, 2, 0, 2));
        put("tooltipFont", getDefaultTooltipFont());
        put("tooltipForeground", new Color(0, 0, 0));
        put("tooltipRendering", EnhancedJLabel.Rendering.WordWrap);
        put("borderColor", new Color(96, 96, 96));
        // The thickness goes through its interval rather than put; if it moves, the interval
        // listener marks and fires it, and the clear at the end drops the mark again.
        setBorderThickness(1.0);
        put("showLabel", Boolean.TRUE);
        // On the first reset these put null over null and neither store nor fire; on a later one
        // they drop a format or colour map set in between, firing from it to null.
        put("format", null);
        put("colormap", null);
        // Has to come last: every put above marks its key, and clearing here makes the built-in
        // values count as not set.
        set.clear();
    }

    public Algorithm getAlgorithm() {
        return (Algorithm) values.get("algorithm");
    }

    public void setAlgorithm(Algorithm value) {
        // Algorithm, aggregation, scale, labelling, nesting, nesting amount, ordering with its
        // direction and vanishing points, header font and format are the field properties whose
        // change the treemap settings classify as needing a new layout and rendering.
        put("algorithm", value);
    }

    public Aggregation getAggregation() {
        return (Aggregation) values.get("aggregation");
    }

    public void setAggregation(Aggregation value) {
        put("aggregation", value);
    }

    public Scale getScale() {
        return (Scale) values.get("scale");
    }

    public void setScale(Scale value) {
        put("scale", value);
    }

    public Nesting getNesting() {
        return (Nesting) values.get("nesting");
    }

    public void setNesting(Nesting value) {
        put("nesting", value);
    }

    public Ordering getOrdering() {
        return (Ordering) values.get("ordering");
    }

    public void setOrdering(Ordering value) {
        put("ordering", value);
    }

    public Ordering.SortOrder getOrderingDirection() {
        return (Ordering.SortOrder) values.get("orderingDirection");
    }

    public void setOrderingDirection(Ordering.SortOrder value) {
        put("orderingDirection", value);
    }

    public Integer getOrderingVerticalVanishingPoint() {
        return (Integer) values.get("orderingVerticalVanishingPoint");
    }

    public void setOrderingVerticalVanishingPoint(Integer value) {
        put("orderingVerticalVanishingPoint", value);
    }

    public Integer getOrderingHorizontalVanishingPoint() {
        return (Integer) values.get("orderingHorizontalVanishingPoint");
    }

    public void setOrderingHorizontalVanishingPoint(Integer value) {
        put("orderingHorizontalVanishingPoint", value);
    }

    public Labeling getLabeling() {
        return (Labeling) values.get("labeling");
    }

    public void setLabeling(Labeling value) {
        put("labeling", value);
    }

    public Font getLabelingFont() {
        return (Font) values.get("labelingFont");
    }

    public void setLabelingFont(Font value) {
        put("labelingFont", value);
    }

    public Color getLabelingForeground() {
        return (Color) values.get("labelingForeground");
    }

    public void setLabelingForeground(Color value) {
        put("labelingForeground", value);
    }

    public Color getLabelingEffectColor() {
        return (Color) values.get("labelingEffectColor");
    }

    public void setLabelingEffectColor(Color value) {
        put("labelingEffectColor", value);
    }

    public EnhancedJLabel.Effect getLabelingEffect() {
        return (EnhancedJLabel.Effect) values.get("labelingEffect");
    }

    public void setLabelingEffect(EnhancedJLabel.Effect value) {
        put("labelingEffect", value);
    }

    public Integer getLabelingHorizontalAlignment() {
        return (Integer) values.get("labelingHorizontalAlignment");
    }

    public void setLabelingHorizontalAlignment(Integer value) {
        put("labelingHorizontalAlignment", value);
    }

    public Integer getLabelingVerticalAlignment() {
        return (Integer) values.get("labelingVerticalAlignment");
    }

    public void setLabelingVerticalAlignment(Integer value) {
        put("labelingVerticalAlignment", value);
    }

    public EnhancedJLabel.Rendering getLabelingRendering() {
        return (EnhancedJLabel.Rendering) values.get("labelingRendering");
    }

    public void setLabelingRendering(EnhancedJLabel.Rendering value) {
        put("labelingRendering", value);
    }

    public Integer getLabelingMinimumCharactersToDisplay() {
        return (Integer) values.get("labelingMinimumCharactersToDisplay");
    }

    public void setLabelingMinimumCharactersToDisplay(Integer value) {
        put("labelingMinimumCharactersToDisplay", value);
    }

    public Float getLabelingEffectOpacity() {
        return (Float) values.get("labelingEffectOpacity");
    }

    public void setLabelingEffectOpacity(Float value) {
        put("labelingEffectOpacity", value);
    }

    public Boolean getLabelingShrinkTextToFitShape() {
        return (Boolean) values.get("labelingShrinkTextToFitShape");
    }

    public void setLabelingShrinkTextToFitShape(Boolean value) {
        put("labelingShrinkTextToFitShape", value);
    }

    public Boolean getLabelingResizeTextToFitShape() {
        return (Boolean) values.get("labelingResizeTextToFitShape");
    }

    public void setLabelingResizeTextToFitShape(Boolean value) {
        put("labelingResizeTextToFitShape", value);
    }

    public Boolean getLabelingFloat() {
        return (Boolean) values.get("labelingFloat");
    }

    public void setLabelingFloat(Boolean value) {
        put("labelingFloat", value);
    }

    public EnhancedJLabel.ContrastEnhancement getLabelingContrastEnhancement() {
        return (EnhancedJLabel.ContrastEnhancement) values.get("labelingContrastEnhancement");
    }

    public void setLabelingContrastEnhancement(EnhancedJLabel.ContrastEnhancement value) {
        put("labelingContrastEnhancement", value);
    }

    public Double getNestingAmount() {
        return (Double) values.get("nestingAmount");
    }

    public void setNestingAmount(Double value) {
        put("nestingAmount", value);
    }

    public Color getNestingBackground() {
        return (Color) values.get("nestingBackground");
    }

    public void setNestingBackground(Color value) {
        put("nestingBackground", value);
    }

    public Font getHeaderFont() {
        return (Font) values.get("headerFont");
    }

    public void setHeaderFont(Font value) {
        put("headerFont", value);
    }

    public Color getHeaderForeground() {
        return (Color) values.get("headerForeground");
    }

    public void setHeaderForeground(Color value) {
        put("headerForeground", value);
    }

    public Color getHeaderBackground() {
        return (Color) values.get("headerBackground");
    }

    public void setHeaderBackground(Color value) {
        put("headerBackground", value);
    }

    public Color getHeaderEffectColor() {
        return (Color) values.get("headerEffectColor");
    }

    public void setHeaderEffectColor(Color value) {
        put("headerEffectColor", value);
    }

    public EnhancedJLabel.Effect getHeaderEffect() {
        return (EnhancedJLabel.Effect) values.get("headerEffect");
    }

    public void setHeaderEffect(EnhancedJLabel.Effect value) {
        put("headerEffect", value);
    }

    public Integer getHeaderHorizontalAlignment() {
        return (Integer) values.get("headerHorizontalAlignment");
    }

    public void setHeaderHorizontalAlignment(Integer value) {
        put("headerHorizontalAlignment", value);
    }

    public Integer getHeaderVerticalAlignment() {
        return (Integer) values.get("headerVerticalAlignment");
    }

    public void setHeaderVerticalAlignment(Integer value) {
        put("headerVerticalAlignment", value);
    }

    public EnhancedJLabel.Rendering getHeaderRendering() {
        return (EnhancedJLabel.Rendering) values.get("headerRendering");
    }

    public void setHeaderRendering(EnhancedJLabel.Rendering value) {
        put("headerRendering", value);
    }

    public Integer getHeaderMinimumCharactersToDisplay() {
        return (Integer) values.get("headerMinimumCharactersToDisplay");
    }

    public void setHeaderMinimumCharactersToDisplay(Integer value) {
        put("headerMinimumCharactersToDisplay", value);
    }

    public Float getHeaderEffectOpacity() {
        return (Float) values.get("headerEffectOpacity");
    }

    public void setHeaderEffectOpacity(Float value) {
        put("headerEffectOpacity", value);
    }

    public Insets getHeaderInsets() {
        return (Insets) values.get("headerInsets");
    }

    public void setHeaderInsets(Insets value) {
        put("headerInsets", value);
    }

    public Font getTooltipFont() {
        return (Font) values.get("tooltipFont");
    }

    public void setTooltipFont(Font value) {
        put("tooltipFont", value);
    }

    public Color getTooltipForeground() {
        return (Color) values.get("tooltipForeground");
    }

    public void setTooltipForeground(Color value) {
        put("tooltipForeground", value);
    }

    public EnhancedJLabel.Rendering getTooltipRendering() {
        return (EnhancedJLabel.Rendering) values.get("tooltipRendering");
    }

    public void setTooltipRendering(EnhancedJLabel.Rendering value) {
        put("tooltipRendering", value);
    }

    public Color getBorderColor() {
        return (Color) values.get("borderColor");
    }

    public void setBorderColor(Color value) {
        put("borderColor", value);
    }

    public double getBorderThickness() {
        return borderThickness.getStart();
    }

    public void setBorderThickness(double value) {
        double old = borderThickness.getStart();
        // An unchanged value never reaches the interval, so it neither marks the key nor fires; a
        // changed one is marked and fired by the interval listener from the constructor, not here.
        if (old != value) {
            borderThickness.setStart(value);
        }
    }

    public boolean getShowLabel() {
        // Unboxes the Boolean that reset and setShowLabel store.
        return (Boolean) values.get("showLabel");
    }

    public void setShowLabel(boolean value) {
        put("showLabel", value);
    }

    public Format getFormat() {
        // A null format, as reset leaves it, makes the model's grouping name nodes by the raw cell
        // values.
        return (Format) values.get("format");
    }

    public void setFormat(Format value) {
        put("format", value);
    }

    public MutableColorMap getColorMap() {
        return (MutableColorMap) values.get("colormap");
    }

    public void setColorMap(MutableColorMap value) {
        // Kept under the key colormap, which the treemap settings classify as needing only new
        // rendering; most other field properties, such as the colours and fonts of labels, raise
        // an event with no flag set.
        put("colormap", value);
    }
}
