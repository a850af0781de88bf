/*
 * Tracks maximize and restore of the frame. When the new state is MAXIMIZED_BOTH, it calls onShow
 * on each InternalFrameWindowListener of the owner and marks the owner maximized. When the new
 * state is NORMAL, it calls onHide on each listener and clears that flag. Other states are
 * ignored, such as ICONIFIED (1), or iconified and maximized together (7).
 */
package com.jidesoft.application2;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

public class FrameStateListener
implements WindowStateListener {
    final SDIApplicationWindowsUI owner;

    public FrameStateListener(SDIApplicationWindowsUI applicationFrameOwner) {
        this.owner = applicationFrameOwner;
    }

    @Override
    public void windowStateChanged(WindowEvent windowEvent) {
        int guard = DataViewEvent.guard;
        // The listener array is fetched once, before the state is tested, and used for either
        // branch.
        InternalFrameWindowListener[] listeners = this.owner.getContainerListeners();
        int newState = windowEvent.getNewState();
        if (guard == 0) {
            // 6 is Frame.MAXIMIZED_BOTH
            if (newState == 6) {
                for (InternalFrameWindowListener listener : listeners) {
                    listener.onShow(windowEvent);
                }
                // The flag is set only after every listener has run, so during onShow the owner
                // still reports the old value.
                this.owner.setMaximized(true);
                return;
            }
            newState = windowEvent.getNewState();
        }
        // 0 is Frame.NORMAL
        if (newState == 0) {
            for (InternalFrameWindowListener listener : listeners) {
                listener.onHide(windowEvent);
                if (guard != 0) {
                    return;
                }
            }
            this.owner.setMaximized(false);
        }
    }
}
