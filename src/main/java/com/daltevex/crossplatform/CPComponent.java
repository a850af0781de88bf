package com.daltevex.crossplatform;

/**
 * A user interface component of the cross-platform layer, wrapping one platform component.
 *
 * @param <Component> the platform's component class
 */
public interface CPComponent<Component> {

    Component getNativeComponent();

    /**
     * Sets the style sheet classes that style this component.
     */
    void setStyleClass(String... styleClasses);
}
