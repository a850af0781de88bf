/*
 * Container listener that reacts when a component is removed from a host frame's tab page.
 */
package com.jidesoft.dnd;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class TabRemovalAdapter extends ContainerAdapter {
    final TabHostFrame frame;

    TabRemovalAdapter(TabHostFrame frame) {
        this.frame = frame;
    }

    // Disposes the frame and unregisters it once its last tab is removed.
    @Override
    public void componentRemoved(ContainerEvent event) {
        TabHostFrame target = this.frame;
        // For example, removing one of two tabs leaves one, so nothing happens. Removing the last
        // tab disposes the frame, and removeHost then drops it from the pane. With checkFailed
        // set, removeHost runs on every removal and the frame is not disposed.
        if(!FeatureFlags.checkFailed) {
            if(target.tabPage.getTabCount() != 0) {
                return;
            }

            this.frame.dispose();
            target = this.frame;
        }

        target.pane.removeHost((TabHost)this.frame);
    }
}
