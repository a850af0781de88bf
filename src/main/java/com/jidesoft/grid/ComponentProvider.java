package com.jidesoft.grid;

import java.awt.Component;

/**
 * ComponentProvider provides a component.
 */
public interface ComponentProvider {
    /**
     * Supplies the component; the interface sets no rule on null or on returning the same instance
     * each call.
     */
    public Component getComponent();
}
