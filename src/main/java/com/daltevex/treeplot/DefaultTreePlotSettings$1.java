package com.daltevex.treeplot;

import com.daltevex.colormap.ColorMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DefaultTreePlotSettings$1 implements PropertyChangeListener {
    final DefaultTreePlotSettings settings;

    DefaultTreePlotSettings$1(DefaultTreePlotSettings settings) {
        this.settings = settings;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Matched by property name, in order. An event from a ColorMap counts as render only when
        // its name is not in this list or the layout list. Names not listed anywhere, including
        // this class's own "background", "gridColor", "gridThickness" and "groupBy", fall to the
        // minor branch.
        if ("depth".equals(evt.getPropertyName()) || "rendering".equals(evt.getPropertyName()) || "nestingBackground".equals(evt.getPropertyName()) || "headerBackground".equals(evt.getPropertyName()) || "headerForeground".equals(evt.getPropertyName()) || "headerEffectColor".equals(evt.getPropertyName()) || "labelingFont".equals(evt.getPropertyName()) || "labelingEffectColor".equals(evt.getPropertyName()) || "labelingForeground".equals(evt.getPropertyName()) || "labelingShrinkTextToFitShape".equals(evt.getPropertyName()) || "labelingResizeTextToFitShape".equals(evt.getPropertyName()) || "labelingFloat".equals(evt.getPropertyName()) || "tooltipFont".equals(evt.getPropertyName()) || "tooltipBackground".equals(evt.getPropertyName()) || "tooltipForeground".equals(evt.getPropertyName()) || "borderColor".equals(evt.getPropertyName()) || "borderThickness".equals(evt.getPropertyName()) || "showLabel".equals(evt.getPropertyName())) {
            settings.notifyMinorSettingsChanged();
        } else if ("aggregation".equals(evt.getPropertyName()) || "algorithm".equals(evt.getPropertyName()) || "scale".equals(evt.getPropertyName()) || "labeling".equals(evt.getPropertyName()) || "nesting".equals(evt.getPropertyName()) || "ordering".equals(evt.getPropertyName()) || "orderingDirection".equals(evt.getPropertyName()) || "orderingHorizontalVanishingPoint".equals(evt.getPropertyName()) || "orderingVerticalVanishingPoint".equals(evt.getPropertyName()) || "sizeField".equals(evt.getPropertyName()) || "headerFont".equals(evt.getPropertyName()) || "hideFilterResults".equals(evt.getPropertyName()) || "hideSearchResults".equals(evt.getPropertyName()) || "format".equals(evt.getPropertyName())) {
            settings.notifyLayoutSettingsChanged();
        } else if ("colormap".equals(evt.getPropertyName()) || evt.getSource() instanceof ColorMap || "colorField".equals(evt.getPropertyName())) {
            settings.notifyRenderSettingsChanged();
        } else if ("groupByField".equals(evt.getPropertyName())) {
            // Only "groupByField" raises the event with all flags set.
            settings.notifyAllSettingsChanged();
        } else {
            settings.notifyMinorSettingsChanged();
        }
    }
}
