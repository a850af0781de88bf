/*
 * Runnable that calls selectTab with the stored tab name and flag when run. Both values are fixed
 * at construction.
 */
package com.jidesoft.dnd;

class PaneSelectTask implements Runnable {
    final String name;
    final boolean flag;
    final DraggableTabPane pane;

    PaneSelectTask(DraggableTabPane pane, String name, boolean flag) {
        this.pane = pane;
        this.name = name;
        this.flag = flag;
    }

    public void run() {
        this.pane.selectTab(this.name, this.flag);
    }
}
