package com.jidesoft.dnd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for a TabHostFrame. On a close request it reads the owning pane's host close
 * mode and either closes or hides the host. After the window closes it disposes the frame.
 */
class TabHostWindowListener extends WindowAdapter {
    private boolean disposed = false;
    final TabHostFrame frame;

    TabHostWindowListener(TabHostFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // With checkFailed false, mode 0 calls closeHost and returns; otherwise the mode is read
        // again, and 1 hides the host while any other value does nothing. With checkFailed true,
        // only mode 1 acts, by hiding.
        boolean active = FeatureFlags.checkFailed;
        int closeMode = this.frame.pane.getHostCloseMode();

        DraggableTabPane pane;
        if(!active) {
            if(closeMode == 0) {
                this.frame.pane.closeHost((TabHost)this.frame);
                if(!active) {
                    return;
                }
            }

            pane = this.frame.pane;
            if(active) {
                pane.hideHost((TabHost)this.frame);
                return;
            }

            closeMode = pane.getHostCloseMode();
        }

        if(closeMode != 1) {
            return;
        }

        pane = this.frame.pane;
        pane.hideHost((TabHost)this.frame);
    }

    @Override
    public void windowClosed(WindowEvent event) {
        TabHostWindowListener listener = this;
        if(!FeatureFlags.checkFailed) {
            // dispose can post another window-closed event, so this flag keeps the handler from
            // disposing twice. When checkFailed is set, the flag is bypassed.
            if(listener.disposed) {
                return;
            }

            this.disposed = true;
            listener = this;
        }

        listener.frame.dispose();
    }
}
