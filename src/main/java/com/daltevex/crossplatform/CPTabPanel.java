package com.daltevex.crossplatform;

/**
 * Children shown one at a time, chosen by tabs.
 */
public interface CPTabPanel<Component> extends CPComponent<Component> {
}
