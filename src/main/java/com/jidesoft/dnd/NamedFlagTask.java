/*
 * Runnable that opens the titled tab through accessOpenTab with the stored flag.
 */
package com.jidesoft.dnd;

class NamedFlagTask implements Runnable {
    final String title;
    final boolean flag;
    final DraggableTabPane pane;

    NamedFlagTask(DraggableTabPane pane, String title, boolean flag) {
        this.pane = pane;
        this.title = title;
        this.flag = flag;
    }

    public void run() {
        // defaultTarget is read when run, not when built, so a change made in between is used.
        DraggableTabPane.accessOpenTab(this.pane, this.title, this.pane.defaultTarget, this.flag);
    }
}
