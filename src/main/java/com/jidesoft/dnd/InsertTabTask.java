/*
 * Runnable that freezes every argument of a tab insertion (flags, page, index, title, component
 * and a boolean) at construction and replays them through DraggableTabPane.accessInsertTab when
 * run. Values that change after construction are not seen.
 */
package com.jidesoft.dnd;

import java.awt.Component;

class InsertTabTask implements Runnable {
    final FeatureFlags flags;
    final TabPage page;
    final int index;
    final String title;
    final Component component;
    final boolean flag;
    final DraggableTabPane pane;

    InsertTabTask(DraggableTabPane pane, FeatureFlags flags, TabPage page, int index, String title, Component component, boolean flag) {
        this.pane = pane;
        this.flags = flags;
        this.page = page;
        this.index = index;
        this.title = title;
        this.component = component;
        this.flag = flag;
    }

    public void run() {
        DraggableTabPane.accessInsertTab(this.pane, this.flags, this.page, this.index, this.title, this.component, this.flag);
    }
}
