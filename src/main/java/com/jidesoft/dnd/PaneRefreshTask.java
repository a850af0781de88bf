/*
 * Runnable that refreshes the tab pane when run.
 */
package com.jidesoft.dnd;

class PaneRefreshTask implements Runnable {
    final DraggableTabPane pane;

    PaneRefreshTask(DraggableTabPane pane) {
        this.pane = pane;
    }

    public void run() {
        this.pane.refresh();
    }
}
