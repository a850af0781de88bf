package com.daltevex.interaction.implementation;

import com.daltevex.interaction.Interaction;
import com.daltevex.interaction.InteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for interactions that keeps track of their listeners.
 *
 * @param <Color>   The color model
 * @param <Element> The element model
 */
public abstract class AbstractInteraction<Color, Element> implements Interaction<Color, Element> {

    /**
     * Listeners are called in the order they were added, and one added twice is called twice.
     */
    private final List<InteractionListener<Element>> listeners = new ArrayList<InteractionListener<Element>>();


    public void addInteractionListener(InteractionListener<Element> listener) {
        listeners.add(listener);
    }

    public void removeInteractionListener(InteractionListener<Element> listener) {
        listeners.remove(listener);
    }

    /**
     * A listener must not add or remove listeners inside interactionChanged, because the list is
     * iterated directly.
     */
    protected void notifyInteractionChanged() {
        for (InteractionListener listener : listeners) {
            listener.interactionChanged();
        }
    }


}
