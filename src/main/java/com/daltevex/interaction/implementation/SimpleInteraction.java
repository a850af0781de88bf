/*
 * Combines four separate models (probing, selection, filtering and coloring) behind one interface,
 * each held as a final field set once in the constructor. getState and getExtendedState ask the
 * filter, coloring, selection and probing models in that fixed order to classify an element. The
 * setters hand each change straight to the matching model, and the getters expose the same objects
 * through read-only types.
 */
package com.daltevex.interaction.implementation;

import com.daltevex.coloring.Coloring;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.interaction.MutableInteraction;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.awt.Color;
import java.util.List;

/**
 * A simple implementation of the interaction model.  It fuses all types of interactions: probing, selection, filtering and coloring.
 *
 */
public final class SimpleInteraction<Element> extends AbstractInteraction<Color, Element> implements MutableInteraction<Color, Element> {

    /**
     * The four models are stored as passed in and never replaced, so changes made through this
     * class and through the caller's own references act on the same objects.
     */
    private final MutableSingleSelection<Element> probing;
    private final MutableSelection<Element> selection;
    private final MutableFilter<Element> filter;
    private final MutableColoring<Color, Element> coloring;

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------

    public SimpleInteraction(MutableSingleSelection<Element> probing, MutableSelection<Element> selection, MutableFilter<Element> filter, MutableColoring<Color, Element> coloring) {
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        this.coloring = coloring;
    }

    // ------------------------------------------------------------------------
    // Operations
    // ------------------------------------------------------------------------

    public SingleSelection<Element> getProbing() {
        return probing;
    }

    public Selection<Element> getSelection() {
        return selection;
    }

    public Filter<Element> getFilter() {
        return filter;
    }

    public Coloring<Color, Element> getColoring() {
        return coloring;
    }

    /**
     * The earliest matching check wins, so an element reports only its highest-ranked state:
     * filtered, then colored, then selected, then probed. For example, an element that is both
     * selected and probed returns Selected, and one that matches nothing returns Normal.
     */
    public State getState(Element element) {
        if (filter.isFiltered(element)) {
            return State.Filtered;
        } else if (coloring.isColored(element)) {     // TODO: add support for multiple colors
            return State.Colored;
        } else if (selection.isSelected(element)) {
            return State.Selected;
        } else if (probing.isSelected(element)) {
            return State.Probed;
        }

        return State.Normal;
    }

    /**
     * Follows the same order as getState, but a colored or selected element also reports probing.
     * For example, colored and probed gives ColoredProbed, while filtered and probed still gives
     * only Filtered.
     */
    public ExtendedState getExtendedState(Element element) {
        if (filter.isFiltered(element)) {
            return ExtendedState.Filtered;
        } else if (coloring.isColored(element)) {     // TODO: add support for multiple colors
            if (probing.isSelected(element)) {
                return ExtendedState.ColoredProbed;
            } else {
                return ExtendedState.Colored;
            }
        } else if (selection.isSelected(element)) {
            if (probing.isSelected(element)) {
                return ExtendedState.SelectedProbed;
            } else {
                return ExtendedState.Selected;
            }
        } else if (probing.isSelected(element)) {
            return ExtendedState.Probed;
        }

        return ExtendedState.Normal;
    }

    public void setProbed(Element element) {
        probing.setSelected(element);
    }

    public void setSelected(Element element, boolean shift) {
        selection.setSelected(element, shift);
    }

    public void setSelected(List<Element> element) {
        // Each element in the list goes through selection.setSelected with the shift flag set to
        // true; an empty list makes no call to the selection.
        for (Element imagablePoint : element) {
            selection.setSelected(imagablePoint, true);
        }
    }

    public void setColoring(Element element, Color color) {
        // The AWT color is wrapped in a SwingColor before it reaches the coloring model.
        coloring.setColor(element, new SwingColor(color));
    }

    public void setFiltered(Element element, boolean isAdjusting, Object hint) {
        // The isAdjusting flag and the hint go to the filter unchanged.
        filter.setFiltered(element, isAdjusting, hint);
    }
}
