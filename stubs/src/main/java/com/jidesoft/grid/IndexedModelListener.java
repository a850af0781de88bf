// Stand-in for JIDE's closed com.jidesoft.grid.IndexedModelListener (not served by any registry): a listener bound to an indexed model, told when its index changes.
package com.jidesoft.grid;

import java.util.EventListener;

public class IndexedModelListener implements EventListener {
    private final IndexedModel model;
    private IndexedModelEvent lastEvent;

    public IndexedModelListener(IndexedModel model) {
        this.model = model;
    }

    public IndexedModel getModel() {
        return model;
    }

    /** Keeps the event as the last index change. */
    public void indexChanged(IndexedModelEvent event) {
        lastEvent = event;
    }
}
