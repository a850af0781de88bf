package com.daltevex.interaction;

import com.daltevex.coloring.Coloring;
import com.daltevex.filter.Filter;
import com.daltevex.interaction.implementation.ExtendedState;
import com.daltevex.interaction.implementation.State;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

/**
 * What the user has done to the elements: probed (hovered), selected, filtered and colored.
 *
 * @param <Color>   The color model
 * @param <Element> The element model
 */
public interface Interaction<Color, Element> {

    SingleSelection<Element> getProbing();

    Selection<Element> getSelection();

    Filter<Element> getFilter();

    Coloring<Color, Element> getColoring();

    /**
     * The one state that counts most for the element.
     */
    State getState(Element element);

    /**
     * The state, telling also whether a colored or selected element is probed.
     */
    ExtendedState getExtendedState(Element element);

    void addInteractionListener(InteractionListener<Element> listener);

    void removeInteractionListener(InteractionListener<Element> listener);
}
