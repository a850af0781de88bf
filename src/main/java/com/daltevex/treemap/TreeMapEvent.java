package com.daltevex.treemap;

import java.util.EventObject;

/**
 * Sent by a treemap model after its tree was rebuilt (group by), laid out again, or recolored.
 */
public class TreeMapEvent extends EventObject {

    private final boolean groupByChanged;
    private final boolean layoutChanged;
    private final boolean colorsChanged;

    public TreeMapEvent(Object source, boolean groupByChanged, boolean layoutChanged, boolean colorsChanged) {
        super(source);
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
        this.colorsChanged = colorsChanged;
    }

    public boolean isGroupByChanged() {
        return groupByChanged;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    public boolean isColorsChanged() {
        return colorsChanged;
    }
}
