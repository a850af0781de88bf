package com.daltevex.application.treemap.v3.configuration;

import javax.swing.JPanel;

/**
 * A panel that filters the values of one column. applyFilters tells for one value whether it is
 * filtered out, or null when the panel has no say; reset clears the panel's choice.
 */
public abstract class FilterPanel extends JPanel {

    /**
     * Returns true when the value is filtered out, false when it passes, or null to leave the
     * node's filter state from this panel unchanged.
     */
    public abstract Boolean applyFilters(Object value);

    /**
     * Clears the panel's selection, so that it filters nothing.
     */
    public abstract void reset();
}
