package com.daltevex.sidepanel;

/**
 * Validates the side panel later on the event dispatch thread.
 */
class RevalidateRunnable implements Runnable {

    final SidePanel host;

    RevalidateRunnable(SidePanel sidePanel) {
        this.host = sidePanel;
    }

    /**
     * Runs on the event dispatch thread, queued by SidePanel.updateLayout.
     */
    public void run() {
        host.validate();
    }
}
