package com.jidesoft.grid;

/**
 * Marks a holder of a real component.
 */
public interface ComponentHolder {
}
