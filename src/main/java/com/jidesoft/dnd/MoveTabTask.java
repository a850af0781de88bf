/*
 * Runnable that captures flags and a from and to index, then passes them with the pane to
 * DraggableTabPane.accessMoveTab when run.
 */
package com.jidesoft.dnd;

class MoveTabTask implements Runnable {
    final FeatureFlags flags;
    final int from;
    final int to;
    final DraggableTabPane pane;

    MoveTabTask(DraggableTabPane pane, FeatureFlags flags, int from, int to) {
        this.pane = pane;
        this.flags = flags;
        this.from = from;
        this.to = to;
    }

    public void run() {
        DraggableTabPane.accessMoveTab(this.pane, this.flags, this.from, this.to);
    }
}
