/*
 * When an internal frame is closing, walks from its customizer to the launcher and hands the
 * internal frame to the host's closeIfLast.
 */
package com.jidesoft.application2;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class InternalFrameCloseListener extends InternalFrameAdapter {

    final FrameCustomizer owner;

    InternalFrameCloseListener(FrameCustomizer owner) {
        this.owner = owner;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        owner.owner.owner.getHost()
                .closeIfLast(e.getInternalFrame());
    }

}
