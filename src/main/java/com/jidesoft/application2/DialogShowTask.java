/*
 * Runnable that makes the owning SDIApplicationWindowsUI map a data view for the given frame,
 * passing a null DataModelView. Being a Runnable lets the call be deferred, for example through
 * EventQueue.
 */
package com.jidesoft.application2;

import java.awt.Container;

import javax.swing.JFrame;

import com.jidesoft.application.DataModelView;

public class DialogShowTask
implements Runnable {
    final JFrame frame;
    final SDIApplicationWindowsUI owner;

    public DialogShowTask(SDIApplicationWindowsUI applicationFrameOwner, JFrame jFrame) {
        this.owner = applicationFrameOwner;
        this.frame = jFrame;
    }

    @Override
    public void run() {
        this.owner.mapDataView((Container)this.frame, (DataModelView)null);
    }
}
