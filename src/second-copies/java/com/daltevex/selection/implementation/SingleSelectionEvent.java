/*
 * Describes one change of a single selection: the values before and after, plus flags saying
 * whether each side existed, which lets a null value count as a real selection. getAffected builds
 * its set lazily from those flags and reuses it on later calls.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.SingleSelection;

import java.util.HashSet;
import java.util.Set;

public class SingleSelectionEvent extends AbstractSelectionEvent {
    private final SingleSelection model;
    private final boolean hadPrevious;
    /**
     * The two flags, not whether the values are null, decide which values getAffected reports.
     */
    private final boolean hasCurrent;
    private final Object previousSelection;
    private final Object currentSelection;
    private Set affectedCache;

    public SingleSelectionEvent(SingleSelection model, boolean hadPrevious, boolean hasCurrent, Object previousSelection, Object currentSelection) {
        this.model = model;
        this.hadPrevious = hadPrevious;
        this.hasCurrent = hasCurrent;
        this.previousSelection = previousSelection;
        this.currentSelection = currentSelection;
    }

    public SingleSelection getModel() {
        return model;
    }

    public Object getPreviousSelection() {
        return previousSelection;
    }

    public Object getCurrentSelection() {
        return currentSelection;
    }

    public boolean isAffected(Object item) {
        // Compares using the argument's equals, so item must not be null.
        return item.equals(previousSelection) || item.equals(currentSelection);
    }

    public Iterable getAffected() {
        // Built on the first call and reused afterwards. Example: previous a and current b with
        // both flags true gives {a,b}; a clear from a gives {a}.
        if (affectedCache == null) {
            affectedCache = new HashSet();
            if (hadPrevious)
                affectedCache.add(previousSelection);
            if (hasCurrent)
                affectedCache.add(currentSelection);
        }

        return affectedCache;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SingleSelectionEvent{");
        sb.append("previousSelection=").append(previousSelection);
        sb.append(", currentSelection=").append(currentSelection);
        sb.append('}');
        return sb.toString();
    }
}
