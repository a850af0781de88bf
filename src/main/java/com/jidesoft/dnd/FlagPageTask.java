/*
 * Runnable that captures a pane, a tab page and a flag set, then passes all three to
 * DraggableTabPane.accessAttachPage when run.
 */
package com.jidesoft.dnd;

class FlagPageTask implements Runnable {
    final TabPage page;
    final FeatureFlags flags;
    final DraggableTabPane pane;

    FlagPageTask(DraggableTabPane pane, TabPage page, FeatureFlags flags) {
        this.pane = pane;
        this.page = page;
        this.flags = flags;
    }

    public void run() {
        DraggableTabPane.accessAttachPage(this.pane, this.page, this.flags);
    }
}
