package com.daltevex.crossplatform;

/**
 * Lays out its children top to bottom.
 */
public interface CPVerticalPanel<Component> extends CPComponent<Component> {

    void add(CPComponent<Component> component);

    /**
     * Adds a child that takes the given share of spare height.
     */
    void add(CPComponent<Component> component, double weight);

    void setWeight(CPComponent<Component> component, double weight);
}
