/*
 * Action listener that moves content to the stored host under the stored title by calling
 * transferToHost directly. AttachHostTask makes a similar call later, through
 * accessTransferToHost, as a Runnable.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostActionListener implements ActionListener {
    final TabHost host;
    final String title;
    final DraggableTabPane pane;

    HostActionListener(DraggableTabPane pane, TabHost host, String title) {
        this.pane = pane;
        this.host = host;
        this.title = title;
    }

    public void actionPerformed(ActionEvent event) {
        this.pane.transferToHost(this.host, this.title);
    }
}
