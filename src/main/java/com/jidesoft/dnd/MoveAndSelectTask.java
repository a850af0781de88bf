/*
 * Runnable that reorders a tab from one index to another and then selects a tab by name.
 */
package com.jidesoft.dnd;

class MoveAndSelectTask implements Runnable {
    final FeatureFlags flags;
    final int from;
    final int to;
    final String name;
    final DraggableTabPane pane;

    MoveAndSelectTask(DraggableTabPane pane, FeatureFlags flags, int from, int to, String name) {
        this.pane = pane;
        this.flags = flags;
        this.from = from;
        this.to = to;
        this.name = name;
    }

    public void run() {
        DraggableTabPane.accessReorderTab(this.pane, this.flags, this.from, this.to);
        // The tab is looked up by name after the reorder because its index has changed. For
        // example, moving index 0 to 2 shifts the tab that was at index 1 down to index 0.
        this.pane.setSelectedTab(this.pane.findTab(this.name));
    }
}
