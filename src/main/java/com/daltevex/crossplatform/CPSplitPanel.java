package com.daltevex.crossplatform;

/**
 * Two children side by side (or one above the other) with a movable divider between them.
 */
public interface CPSplitPanel<Component> extends CPComponent<Component> {

    /**
     * The left (or top) child.
     */
    void setFirstWidget(CPComponent<Component> component);

    /**
     * The right (or bottom) child.
     */
    void setLastWidget(CPComponent<Component> component);
}
