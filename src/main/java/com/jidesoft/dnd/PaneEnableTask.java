/*
 * Runnable that sets the enabled state of the named tab to the stored flag when run.
 */
package com.jidesoft.dnd;

class PaneEnableTask implements Runnable {
    final String name;
    final boolean flag;
    final DraggableTabPane pane;

    PaneEnableTask(DraggableTabPane pane, String name, boolean flag) {
        this.pane = pane;
        this.name = name;
        this.flag = flag;
    }

    public void run() {
        this.pane.enableTab(this.name, this.flag);
    }
}
