package com.daltevex.interaction;

/**
 * Told when the interaction state changes.
 */
public interface InteractionListener<Element> {

    void interactionChanged();
}
