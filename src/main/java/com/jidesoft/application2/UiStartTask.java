/*
 * Runs showMainFrame on the event dispatch thread when initialize is called from another thread.
 */
package com.jidesoft.application2;

class UiStartTask implements Runnable {

    final ApplicationLauncher owner;

    UiStartTask(ApplicationLauncher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.showMainFrame();
    }

}
