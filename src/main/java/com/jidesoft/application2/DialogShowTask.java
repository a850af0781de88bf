package com.jidesoft.application2;
import com.jidesoft.b.a.d.bA;

import java.awt.Container;

import javax.swing.JFrame;

import com.jidesoft.application.DataModelView;

/**
 * Runnable that calls the owner's mapDataView for the frame, passing no DataModelView.
 */
public class DialogShowTask
implements Runnable {
    final JFrame frame;
    final bA owner;

    public DialogShowTask(bA applicationFrameOwner, JFrame jFrame) {
        this.owner = applicationFrameOwner;
        this.frame = jFrame;
    }

    @Override
    public void run() {
        this.owner.mapDataView((Container)this.frame, (DataModelView)null);
    }
}
