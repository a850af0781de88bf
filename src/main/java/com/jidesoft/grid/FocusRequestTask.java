/*
 * Runnable that requests keyboard focus for one component; GridTable queues it on the event thread
 * after preparing an editor.
 */
package com.jidesoft.grid;

import java.awt.Component;

class FocusRequestTask implements Runnable {

    final GridTable table;
    final Component component;

    FocusRequestTask(GridTable table, Component component) {
        this.table = table;
        this.component = component;
    }

    public void run() {
        component.requestFocus();
    }
}
