package com.daltevex.treemap;

/**
 * Tells settings listeners how much of the treemap a settings change invalidates: the grouping,
 * the layout, or only the rendering. A change with none of them set is minor (a repaint).
 */
public class TreeMapSettingsEvent {

    private final boolean groupByChanged;
    private final boolean layoutChanged;
    private final boolean renderingChanged;

    public TreeMapSettingsEvent(boolean groupByChanged, boolean layoutChanged, boolean renderingChanged) {
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
        this.renderingChanged = renderingChanged;
    }

    public boolean isGroupByChanged() {
        return groupByChanged;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    public boolean isRenderingChanged() {
        return renderingChanged;
    }

    @Override
    public String toString() {
        return "TreeMapSettingsEvent{groupBy=" + groupByChanged + ", layout=" + layoutChanged + ", rendering=" + renderingChanged + '}';
    }
}
