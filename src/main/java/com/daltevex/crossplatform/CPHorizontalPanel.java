package com.daltevex.crossplatform;

/**
 * Lays out its children left to right.
 */
public interface CPHorizontalPanel<Component> extends CPComponent<Component> {

    void add(CPComponent<Component> component);

    /**
     * Adds a child that takes the given share of spare width.
     */
    void add(CPComponent<Component> component, double weight);

    void setWeight(CPComponent<Component> component, double weight);
}
