/*
 * Runnable that stores a tab pane, a document and an activate flag, and passes all three to
 * DraggableTabPane.activateDocument when run.
 */
package com.jidesoft.dnd;

class DeferredActivateTask implements Runnable {
    final FeatureFlags dockable;
    final boolean activate;
    final DraggableTabPane owner;

    DeferredActivateTask(DraggableTabPane tabPane, FeatureFlags document, boolean activate) {
        this.owner = tabPane;
        this.dockable = document;
        this.activate = activate;
    }

    public void run() {
        DraggableTabPane.activateDocument(owner, dockable, activate);
    }
}
