package com.jidesoft.application2;

import java.awt.Dimension;

/**
 * Panel with a default preferred size.
 */
class DefaultSizePanel extends DataViewPane {
    /**
     * The owner.
     */
    final ComponentViewFactory owner;

    /**
     * constructor
     * @param owner the owner
     */
    DefaultSizePanel(ComponentViewFactory owner) {
        // The owner is only stored; the panel has no child components of its own.
        this.owner = owner;
    }

    /**
     * Sets the preferred size of the panel.
     */
    @Override
    protected void initializeComponents() {
        // Fixed preferred size of 350 by 100 pixels; the enclosing layout may still size it
        // differently.
        setPreferredSize(new Dimension(350, 100));
    }
}
