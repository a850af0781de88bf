/*
 * Layers per-key overrides over a backing TreeMapFieldSettings. Most getters return the override
 * when overriding is on and the key is present, and otherwise ask the defaults. Most setters go
 * through setProperty, which writes the override map while overrideDefaults is true and forwards
 * to the defaults otherwise. showLabel, format and colormap instead use setPropertyOverride, which
 * always writes the map, and their getters ignore the flag. Change events from the defaults are
 * re-fired only when no active override hides them, and toggling the flag fires one event per
 * overridden key whose value differs. Listeners on the override algorithm's properties and on the
 * override color map turn their inner changes into events here, and reset detaches them before
 * clearing every override.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OverridingTreeMapFieldSettings extends AbstractTreeMapFieldSettings {

    /**
     * Backing settings. They are read whenever no override applies and receive every setProperty
     * write made while overriding is off.
     */
    private final TreeMapFieldSettings defaults;

    /**
     * Override values keyed by property name. A ConcurrentHashMap rejects null values, so "no
     * override" is always shown by the key being absent, never by a stored null; the setters
     * remove the entry when given null.
     */
    final Map overrides = new ConcurrentHashMap();

    /**
     * Starts true, so a new instance reads and writes overrides until this is switched off.
     */
    boolean overrideDefaults = true;

    public OverridingTreeMapFieldSettings(TreeMapFieldSettings defaults) {
        this.defaults = defaults;

        // Re-fires a change of the defaults only when this object would show it. Example: if
        // "borderColor" is overridden and overriding is on, a change of the default borderColor is
        // not passed on, because getBorderColor still returns the override.
        defaults.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (!overrideDefaults || !overrides.containsKey(propertyName)) {
                    firePropertyChange(propertyName, evt.getOldValue(), evt.getNewValue());
                }
            }
        });
    }

    /**
     * Always false, which tells callers this instance layers over another settings object.
     */
    public boolean isDefaults() {
        return false;
    }

    public boolean isOverrideDefaults() {
        return overrideDefaults;
    }

    public void setOverrideDefaults(boolean overrideDefaults) {
        // Nothing happens, and no event fires, when the flag already has the requested value.
        if (this.overrideDefaults != overrideDefaults) {
            boolean oldOverrideDefaults = this.overrideDefaults;
            this.overrideDefaults = overrideDefaults;
            // The flag event fires first, and then the per-key events describe how each overridden
            // value now differs from what callers saw before.
            firePropertyChange("overrideDefaults", oldOverrideDefaults, overrideDefaults);

            // When switching on, each overridden key goes from showing the default to showing the
            // override, so the default is the old value. Example: override borderColor red with
            // default black fires borderColor black to red. Keys whose override is the very same
            // instance as the default fire nothing.
            if (overrideDefaults) {
                // Fire change events for properties that are overridden
                Iterator iterator = overrides.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    Object defaultObject = defaults.getProperty(key);
                    Object overrideObject = entry.getValue();
                    if (defaultObject != overrideObject) {
                        firePropertyChange(key, defaultObject, overrideObject);
                    }

                }
            } else {
                // Fire change events for properties that are overridden
                Iterator iterator = overrides.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    Object defaultObject = defaults.getProperty(key);
                    Object overrideObject = entry.getValue();
                    if (overrideObject != defaultObject) {
                        firePropertyChange(key, overrideObject, defaultObject);
                    }
                }
            }
        }

    }

    /**
     * Every getter of this form returns the stored override only when overriding is on and the key
     * is present, and otherwise returns the defaults' value. Example: with "algorithm" overridden
     * but the flag off, the defaults' algorithm is returned.
     */
    public Algorithm getAlgorithm() {
        return overrideDefaults && overrides.containsKey("algorithm") ? (Algorithm) overrides.get("algorithm") : defaults.getAlgorithm();
    }

    /**
     * Fires an "algorithm" change whenever a property inside the override algorithm changes. The
     * algorithm instance itself stays the same, so the old value is passed as null and the current
     * algorithm as the new value.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener<String>() {
        public void propertyChanged(String key, PropertyEvent event) {
            firePropertyChange("algorithm", null, getAlgorithm());
        }
    };

    public void setAlgorithm(Algorithm algorithm) {
        // Detaches from the previous override algorithm's properties first, so only the algorithm
        // being set drives "algorithm" events afterwards.
        if (overrides.get("algorithm") != null && ((Algorithm) overrides.get("algorithm")).getProperties() != null) {
            ((Algorithm) overrides.get("algorithm")).getProperties().removePropertiesListener(propertiesListener);
        }

        if (algorithm != null && algorithm.getProperties() != null) {
            // The registration is weak, but this field holds the listener strongly, so it stays
            // alive as long as this settings object does.
            algorithm.getProperties().addWeakPropertiesListener(propertiesListener);
        }

        // Whether this lands in the override map or in the defaults depends on overrideDefaults at
        // the time of the call.
        setProperty("algorithm", algorithm);
    }

    public Aggregation getAggregation() {
        return overrideDefaults && overrides.containsKey("aggregation") ? (Aggregation) overrides.get("aggregation") : defaults.getAggregation();
    }

    public void setAggregation(Aggregation aggregation) {
        setProperty("aggregation", aggregation);
    }

    public Scale getScale() {
        return overrideDefaults && overrides.containsKey("scale") ? (Scale) overrides.get("scale") : defaults.getScale();
    }

    public void setScale(Scale scale) {
        setProperty("scale", scale);
    }

    public Nesting getNesting() {
        return overrideDefaults && overrides.containsKey("nesting") ? (Nesting) overrides.get("nesting") : defaults.getNesting();
    }

    public void setNesting(Nesting nesting) {
        setProperty("nesting", nesting);
    }

    public Ordering getOrdering() {
        return overrideDefaults && overrides.containsKey("ordering") ? (Ordering) overrides.get("ordering") : defaults.getOrdering();
    }

    public void setOrdering(Ordering ordering) {
        setProperty("ordering", ordering);
    }

    public Ordering.SortOrder getOrderingDirection() {
        return overrideDefaults && overrides.containsKey("orderingDirection") ? (Ordering.SortOrder) overrides.get("orderingDirection") : defaults.getOrderingDirection();
    }

    public void setOrderingDirection(Ordering.SortOrder orderingDirection) {
        setProperty("orderingDirection", orderingDirection);
    }

    public Integer getOrderingVerticalVanishingPoint() {
        return overrideDefaults && overrides.containsKey("orderingVerticalVanishingPoint") ? (Integer) overrides.get("orderingVerticalVanishingPoint") : defaults.getOrderingVerticalVanishingPoint();
    }

    public void setOrderingVerticalVanishingPoint(Integer verticalVanishingPoint) {
        setProperty("orderingVerticalVanishingPoint", verticalVanishingPoint);
    }

    public Integer getOrderingHorizontalVanishingPoint() {
        return overrideDefaults && overrides.containsKey("orderingHorizontalVanishingPoint") ? (Integer) overrides.get("orderingHorizontalVanishingPoint") : defaults.getOrderingHorizontalVanishingPoint();
    }

    public void setOrderingHorizontalVanishingPoint(Integer orderingHorizontalVanishingPoint) {
        setProperty("orderingHorizontalVanishingPoint", orderingHorizontalVanishingPoint);
    }

    public Labeling getLabeling() {
        return overrideDefaults && overrides.containsKey("labeling") ? (Labeling) overrides.get("labeling") : defaults.getLabeling();
    }

    public void setLabeling(Labeling labeling) {
        setProperty("labeling", labeling);
    }

    public Font getLabelingFont() {
        return overrideDefaults && overrides.containsKey("labelingFont") ? (Font) overrides.get("labelingFont") : defaults.getLabelingFont();
    }

    public void setLabelingFont(Font labelingFont) {
        setProperty("labelingFont", labelingFont);
    }

    public Color getLabelingForeground() {
        return overrideDefaults && overrides.containsKey("labelingForeground") ? (Color) overrides.get("labelingForeground") : defaults.getLabelingForeground();
    }

    public void setLabelingForeground(Color labelingForeground) {
        setProperty("labelingForeground", labelingForeground);
    }

    public Color getLabelingEffectColor() {
        return overrideDefaults && overrides.containsKey("labelingEffectColor") ? (Color) overrides.get("labelingEffectColor") : defaults.getLabelingEffectColor();
    }

    public void setLabelingEffectColor(Color effectColor) {
        setProperty("labelingEffectColor", effectColor);
    }

    public EnhancedJLabel.Effect getLabelingEffect() {
        return overrideDefaults && overrides.containsKey("labelingEffect") ? (EnhancedJLabel.Effect) overrides.get("labelingEffect") : defaults.getLabelingEffect();
    }

    public void setLabelingEffect(EnhancedJLabel.Effect effect) {
        setProperty("labelingEffect", effect);
    }

    public Integer getLabelingHorizontalAlignment() {
        return overrideDefaults && overrides.containsKey("labelingHorizontalAlignment") ? (Integer) overrides.get("labelingHorizontalAlignment") : defaults.getLabelingHorizontalAlignment();
    }

    public void setLabelingHorizontalAlignment(Integer horizontalAlignment) {
        setProperty("labelingHorizontalAlignment", horizontalAlignment);
    }

    public Integer getLabelingVerticalAlignment() {
        return overrideDefaults && overrides.containsKey("labelingVerticalAlignment") ? (Integer) overrides.get("labelingVerticalAlignment") : defaults.getLabelingVerticalAlignment();
    }

    public void setLabelingVerticalAlignment(Integer verticalAlignment) {
        setProperty("labelingVerticalAlignment", verticalAlignment);
    }

    public EnhancedJLabel.Rendering getLabelingRendering() {
        return overrideDefaults && overrides.containsKey("labelingRendering") ? (EnhancedJLabel.Rendering) overrides.get("labelingRendering") : defaults.getLabelingRendering();
    }

    public void setLabelingRendering(EnhancedJLabel.Rendering fontRendering) {
        setProperty("labelingRendering", fontRendering);
    }

    public Integer getLabelingMinimumCharactersToDisplay() {
        return overrideDefaults && overrides.containsKey("labelingMinimumCharactersToDisplay") ? (Integer) overrides.get("labelingMinimumCharactersToDisplay") : defaults.getLabelingMinimumCharactersToDisplay();
    }

    public void setLabelingMinimumCharactersToDisplay(Integer labelingMinimumCharactersToDisplay) {
        setProperty("labelingMinimumCharactersToDisplay", labelingMinimumCharactersToDisplay);
    }

    public Float getLabelingEffectOpacity() {
        return overrideDefaults && overrides.containsKey("labelingEffectOpacity") ? (Float) overrides.get("labelingEffectOpacity") : defaults.getLabelingEffectOpacity();
    }

    public void setLabelingEffectOpacity(Float labelingEffectOpacity) {
        setProperty("labelingEffectOpacity", labelingEffectOpacity);
    }

    public Boolean getLabelingShrinkTextToFitShape() {
        return overrideDefaults && overrides.containsKey("labelingShrinkTextToFitShape") ? (Boolean) overrides.get("labelingShrinkTextToFitShape") : defaults.getLabelingShrinkTextToFitShape();
    }

    public void setLabelingShrinkTextToFitShape(Boolean labelingShrinkTextToFitShape) {
        setProperty("labelingShrinkTextToFitShape", labelingShrinkTextToFitShape);
    }

    public Boolean getLabelingResizeTextToFitShape() {
        return overrideDefaults && overrides.containsKey("labelingResizeTextToFitShape") ? (Boolean) overrides.get("labelingResizeTextToFitShape") : defaults.getLabelingResizeTextToFitShape();
    }

    public void setLabelingResizeTextToFitShape(Boolean labelingResizeTextToFitShape) {
        setProperty("labelingResizeTextToFitShape", labelingResizeTextToFitShape);
    }

    public Boolean getLabelingFloat() {
        return overrideDefaults && overrides.containsKey("labelingFloat") ? (Boolean) overrides.get("labelingFloat") : defaults.getLabelingFloat();
    }

    public void setLabelingFloat(Boolean labelingFloat) {
        setProperty("labelingFloat", labelingFloat);
    }

    public EnhancedJLabel.ContrastEnhancement getLabelingContrastEnhancement() {
        return overrideDefaults && overrides.containsKey("labelingContrastEnhancement") ? (EnhancedJLabel.ContrastEnhancement) overrides.get("labelingContrastEnhancement") : defaults.getLabelingContrastEnhancement();
    }

    public void setLabelingContrastEnhancement(EnhancedJLabel.ContrastEnhancement labelingContrastEnhancement) {
        setProperty("labelingContrastEnhancement", labelingContrastEnhancement);
    }

    public Double getNestingAmount() {
        return overrideDefaults && overrides.containsKey("nestingAmount") ? (Double) overrides.get("nestingAmount") : defaults.getNestingAmount();
    }

    public void setNestingAmount(Double nestingAmount) {
        setProperty("nestingAmount", nestingAmount);
    }

    public Color getNestingBackground() {
        return overrideDefaults && overrides.containsKey("nestingBackground") ? (Color) overrides.get("nestingBackground") : defaults.getNestingBackground();
    }

    public void setNestingBackground(Color nestingBackground) {
        setProperty("nestingBackground", nestingBackground);
    }

    public Font getHeaderFont() {
        return overrideDefaults && overrides.containsKey("headerFont") ? (Font) overrides.get("headerFont") : defaults.getHeaderFont();
    }

    public void setHeaderFont(Font headerFont) {
        setProperty("headerFont", headerFont);
    }

    public Color getHeaderForeground() {
        return overrideDefaults && overrides.containsKey("headerForeground") ? (Color) overrides.get("headerForeground") : defaults.getHeaderForeground();
    }

    public void setHeaderForeground(Color foreground) {
        setProperty("headerForeground", foreground);
    }

    public Color getHeaderBackground() {
        return overrideDefaults && overrides.containsKey("headerBackground") ? (Color) overrides.get("headerBackground") : defaults.getHeaderBackground();
    }

    public void setHeaderBackground(Color background) {
        setProperty("headerBackground", background);
    }

    public Color getHeaderEffectColor() {
        return overrideDefaults && overrides.containsKey("headerEffectColor") ? (Color) overrides.get("headerEffectColor") : defaults.getHeaderEffectColor();
    }

    public void setHeaderEffectColor(Color effectColor) {
        setProperty("headerEffectColor", effectColor);
    }

    public EnhancedJLabel.Effect getHeaderEffect() {
        return overrideDefaults && overrides.containsKey("headerEffect") ? (EnhancedJLabel.Effect) overrides.get("headerEffect") : defaults.getHeaderEffect();
    }

    public void setHeaderEffect(EnhancedJLabel.Effect effect) {
        setProperty("headerEffect", effect);
    }

    public Integer getHeaderHorizontalAlignment() {
        return overrideDefaults && overrides.containsKey("headerHorizontalAlignment") ? (Integer) overrides.get("headerHorizontalAlignment") : defaults.getHeaderHorizontalAlignment();
    }

    public void setHeaderHorizontalAlignment(Integer headerHorizontalAlignment) {
        setProperty("headerHorizontalAlignment", headerHorizontalAlignment);
    }

    public Integer getHeaderVerticalAlignment() {
        return overrideDefaults && overrides.containsKey("headerVerticalAlignment") ? (Integer) overrides.get("headerVerticalAlignment") : defaults.getHeaderVerticalAlignment();
    }

    public void setHeaderVerticalAlignment(Integer headerVerticalAlignment) {
        setProperty("headerVerticalAlignment", headerVerticalAlignment);
    }

    public EnhancedJLabel.Rendering getHeaderRendering() {
        return overrideDefaults && overrides.containsKey("headerRendering") ? (EnhancedJLabel.Rendering) overrides.get("headerRendering") : defaults.getHeaderRendering();
    }

    public void setHeaderRendering(EnhancedJLabel.Rendering fontRendering) {
        setProperty("headerRendering", fontRendering);
    }

    public Integer getHeaderMinimumCharactersToDisplay() {
        return overrideDefaults && overrides.containsKey("headerMinimumCharactersToDisplay") ? (Integer) overrides.get("headerMinimumCharactersToDisplay") : defaults.getHeaderMinimumCharactersToDisplay();
    }

    public void setHeaderMinimumCharactersToDisplay(Integer headerMinimumCharactersToDisplay) {
        setProperty("headerMinimumCharactersToDisplay", headerMinimumCharactersToDisplay);
    }

    public Float getHeaderEffectOpacity() {
        return overrideDefaults && overrides.containsKey("headerEffectOpacity") ? (Float) overrides.get("headerEffectOpacity") : defaults.getHeaderEffectOpacity();
    }

    public void setHeaderEffectOpacity(Float effectOpacity) {
        setProperty("headerEffectOpacity", effectOpacity);
    }

    public Insets getHeaderInsets() {
        return overrideDefaults && overrides.containsKey("headerInsets") ? (Insets) overrides.get("headerInsets") : defaults.getHeaderInsets();
    }

    public void setHeaderInsets(Insets headerInsets) {
        setProperty("headerInsets", headerInsets);
    }

    public Font getTooltipFont() {
        return overrideDefaults && overrides.containsKey("tooltipFont") ? (Font) overrides.get("tooltipFont") : defaults.getTooltipFont();
    }

    public void setTooltipFont(Font font) {
        setProperty("tooltipFont", font);
    }

    public Color getTooltipForeground() {
        return overrideDefaults && overrides.containsKey("tooltipForeground") ? (Color) overrides.get("tooltipForeground") : defaults.getTooltipForeground();
    }

    public void setTooltipForeground(Color foreground) {
        setProperty("tooltipForeground", foreground);
    }

    public EnhancedJLabel.Rendering getTooltipRendering() {
        return overrideDefaults && overrides.containsKey("tooltipRendering") ? (EnhancedJLabel.Rendering) overrides.get("tooltipRendering") : defaults.getTooltipRendering();
    }

    public void setTooltipRendering(EnhancedJLabel.Rendering fontRendering) {
        setProperty("tooltipRendering", fontRendering);
    }

    public Color getBorderColor() {
        return overrideDefaults && overrides.containsKey("borderColor") ? (Color) overrides.get("borderColor") : defaults.getBorderColor();
    }

    public void setBorderColor(Color borderColor) {
        setProperty("borderColor", borderColor);
    }

    /**
     * The stored override is a Double, so the cast unboxes it to the primitive result.
     */
    public double getBorderThickness() {
        return overrideDefaults && overrides.containsKey("borderThickness") ? (Double) overrides.get("borderThickness") : defaults.getBorderThickness();
    }

    /**
     * The primitive is boxed into a new Double on each call. Because setProperty compares by
     * identity, setting the same number again still replaces the entry and fires an event.
     */
    public void setBorderThickness(double borderThickness) {
        setProperty("borderThickness", borderThickness);
    }

    /**
     * Unlike the getters above, this ignores overrideDefaults. A stored showLabel override wins
     * even while overriding is off.
     */
    public boolean getShowLabel() {
        return overrides.containsKey("showLabel") ? (Boolean) overrides.get("showLabel") : defaults.getShowLabel();
    }

    public void setShowLabel(boolean showLabel) {
        // Always writes the override map, even while overrideDefaults is false, so this value
        // never reaches the defaults.
        setPropertyOverride("showLabel", showLabel);
    }

    public Format getFormat() {
        // Like showLabel, a stored format override is returned regardless of overrideDefaults.
        return overrides.containsKey("format") ? (Format) overrides.get("format") : defaults.getFormat();
    }

    public void setFormat(Format format) {
        setPropertyOverride("format", format);
    }

    public MutableColorMap getColorMap() {
        // The map key is the lower-case "colormap", which the setter, reset and this getter all
        // use.
        return overrides.containsKey("colormap") ? (MutableColorMap) overrides.get("colormap") : defaults.getColorMap();
    }

    public void setColorMap(MutableColorMap colorMap) {
        // Keeps colorMapListener attached only to the current override map. A different new map is
        // swapped in by moving the listener from old to new. Passing the same instance changes
        // nothing. With no earlier override, the listener is simply attached to the new map.
        if (overrides.containsKey("colormap")) {
            ColorMap oldColorMap = (ColorMap) overrides.get("colormap");
            if (oldColorMap != null && colorMap != oldColorMap) {
                oldColorMap.removeColorMapListener(colorMapListener);
                if (colorMap != null) {
                    colorMap.addColorMapListener(colorMapListener);
                }
            }
        } else {
            if (colorMap != null) {
                colorMap.addColorMapListener(colorMapListener);
            }
        }

        // A null colorMap removes the override entry and fires an event reporting the defaults'
        // value as the new one.
        setPropertyOverride("colormap", colorMap);
    }

    /**
     * Passes each color map change on with the color map as the event source. It goes through
     * changeSupport directly rather than through this object's firePropertyChange.
     */
    private final ColorMapListener colorMapListener = new ColorMapListener() {
        public void colorMapChanged(ColorMapEvent event) {
            changeSupport.firePropertyChange(new PropertyChangeEvent(event.getColorMap(), event.getPropertyName(), event.getOldValue(), event.getNewValue()));
        }
    };

    /**
     * Returns the raw override, or null when the key is absent. It never falls back to the
     * defaults and ignores overrideDefaults.
     */
    public Object getProperty(String key) {
        return overrides.get(key);
    }

    public Object getPropertyOverride(String key) {
        // Returns null while overriding is off, even if an override is stored, matching what the
        // getters expose in that state.
        if (!isOverrideDefaults()) return null;

        return overrides.get(key);
    }

    @Override
    public void setProperty(String key, Object value) {
        // While overriding is on, writes change the map: a new non-null value is stored, a
        // different non-null value replaces the old one, null removes the entry, and the same
        // instance is ignored because the comparison is by identity. Each real change fires one
        // event.
        if (overrideDefaults) {
            if (overrides.containsKey(key)) {
                Object oldValue = overrides.get(key);
                if (value != oldValue) {
                    if (value != null) {
                        overrides.put(key, value);
                        firePropertyChange(key, oldValue, value);
                    } else {
                        overrides.remove(key);
                        // After removal, the getter now falls back to the defaults, so the event
                        // reports the defaults' value as the new value. Example: removing a scale
                        // override s1 over default s0 fires scale s1 to s0.
                        firePropertyChange(key, oldValue, defaults.getProperty(key));
                    }
                }
            } else {
                // Storing null for an absent key would be a no-op, so it is skipped and no event
                // fires.
                if (value != null) {
                    Object oldValue = null;
                    overrides.put(key, value);
                    firePropertyChange(key, oldValue, value);
                }
            }
        } else {
            // With overriding off, the defaults change instead. Their own event comes back through
            // the listener registered in the constructor, which re-fires it because
            // overrideDefaults is false.
            defaults.setProperty(key, value);
        }
    }

    /**
     * The same store, remove and fire logic as the overriding branch of setProperty, but it always
     * applies, whatever overrideDefaults is.
     */
    public void setPropertyOverride(String key, Object value) {
        if (overrides.containsKey(key)) {
            Object oldValue = overrides.get(key);
            if (value != oldValue) {
                if (value != null) {
                    overrides.put(key, value);
                    firePropertyChange(key, oldValue, value);
                } else {
                    overrides.remove(key);
                    firePropertyChange(key, oldValue, defaults.getProperty(key));
                }
            }
        } else {
            if (value != null) {
                Object oldValue = null;
                overrides.put(key, value);
                firePropertyChange(key, oldValue, value);
            }
        }
    }

    public void reset() {
        // Copies the keys first so the map is not walked while setPropertyOverride removes
        // entries from it.
        List keys = new ArrayList();
        for (Object key : overrides.keySet()) {
            keys.add(key);
        }
        for (Object key : keys) {
            Object value = overrides.get(key);
            // Listeners are detached before the entry is dropped, so the old color map or
            // algorithm no longer fires events into this object.
            if ("colormap".equals(key) && value instanceof ColorMap) {
                ((ColorMap) value).removeColorMapListener(colorMapListener);
            } else if ("algorithm".equals(key) && value instanceof Algorithm && ((Algorithm) value).getProperties() != null) {
                ((Algorithm) value).getProperties().removePropertiesListener(propertiesListener);
            }
            // Each removal fires an event whose new value comes from the defaults, so listeners
            // see every key revert.
            setPropertyOverride((String) key, null);
        }
        // Only when overriding is off, which is when setters write to the defaults, are the
        // defaults themselves reset too.
        if (!overrideDefaults) {
            defaults.reset();
        }
    }
}
