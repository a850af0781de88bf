package com.daltevex.crossplatform;

/**
 * A semi-transparent panel laid over another component, with that component's size.
 */
public interface CPOverlayPanel<Component> extends CPComponent<Component> {
}
