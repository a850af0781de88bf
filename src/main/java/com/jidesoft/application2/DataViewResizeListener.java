package com.jidesoft.application2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays out the children of a data view container again whenever the container is resized.
 */
class DataViewResizeListener extends ComponentAdapter {
    final DataViewContainer container;

    DataViewResizeListener(DataViewContainer container) {
        this.container = container;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        container.relayout();
    }
}
