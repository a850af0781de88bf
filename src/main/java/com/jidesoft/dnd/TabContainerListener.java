package com.jidesoft.dnd;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * A listener for events within the inner component of the dialog. Used to cleanup empty windows.
 */
class TabContainerListener extends ContainerAdapter {
    final DetachedTabDialog dialog;

    TabContainerListener(DetachedTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        // Only the removal that leaves no pages acts. It disposes the dialog first, then releases
        // it from the pane.
        if (dialog.tabContent.getTabCount() != 0) {
            return;
        }
        dialog.dispose();
        dialog.tabPane.releaseTabHost(dialog);
    }
}
