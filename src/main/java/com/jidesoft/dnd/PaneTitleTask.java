/*
 * Runnable that refreshes the pane's title with the title stored at construction.
 */
package com.jidesoft.dnd;

class PaneTitleTask implements Runnable {
    final String title;
    final DraggableTabPane pane;

    PaneTitleTask(DraggableTabPane pane, String title) {
        this.pane = pane;
        this.title = title;
    }

    public void run() {
        this.pane.refreshTitle(this.title);
    }
}
