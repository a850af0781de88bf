package com.daltevex.crossplatform;

/**
 * A panel with a center and children along its four sides.
 */
public interface CPBorderPanel<Component> extends CPComponent<Component> {
}
