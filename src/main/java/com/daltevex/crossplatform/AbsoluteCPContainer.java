package com.daltevex.crossplatform;

/**
 * A container whose children are placed by explicit bounds.
 */
public interface AbsoluteCPContainer<Component, Rectangle> extends CPComponent<Component> {

    void addComponent(CPComponent<? extends Component> component);

    /**
     * Adds the component at the given stacking position; 0 is on top.
     */
    void addComponent(CPComponent<? extends Component> component, int index);

    void setBounds(CPComponent<? extends Component> component, CPRectangle<Rectangle> bounds);

    CPRectangle<Rectangle> getBounds(CPComponent<Component> component);

    double getWidth();

    double getHeight();
}
