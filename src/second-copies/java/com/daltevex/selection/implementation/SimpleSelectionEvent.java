/*
 * Records which selection changed and the set of items whose selected state flipped in that
 * change; SimpleSelection and NullSelection build one per change.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;

import java.util.Set;

public class SimpleSelectionEvent extends AbstractSelectionEvent {
    private final Selection model;
    /**
     * Kept as passed in rather than copied, so the caller must not change the set after the event
     * is made.
     */
    private final Set affected;

    public SimpleSelectionEvent(Selection model, Set affected) {
        this.model = model;
        this.affected = affected;
    }

    public Selection getModel() {
        return model;
    }

    public boolean isAffected(Object item) {
        return affected.contains(item);
    }

    public Iterable getAffected() {
        return affected;
    }

    @Override
    public String toString() {
        String s = "SimpleSelectionEvent{" +
                "model=" + model +
                ", changes=";
        for (Object o : affected) {
            // Each item's state is read from the model when toString runs, not when the event was
            // made.
            s += o + "(" + model.isSelected(o) + "),";
        }
        s += '}';
        return s;
    }
}
