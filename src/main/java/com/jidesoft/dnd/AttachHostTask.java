/*
 * Runnable that captures a tab pane, a host and a title at construction and, when run, passes them
 * to DraggableTabPane.accessTransferToHost.
 */
package com.jidesoft.dnd;

class AttachHostTask implements Runnable {
    final TabHost host;
    final String title;
    final DraggableTabPane pane;

    AttachHostTask(DraggableTabPane pane, TabHost host, String title) {
        this.pane = pane;
        this.host = host;
        this.title = title;
    }

    public void run() {
        DraggableTabPane.accessTransferToHost(this.pane, this.host, this.title);
    }
}
