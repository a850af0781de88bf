package com.jidesoft.app.action;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.DataViewWindowManager;

/*
 * This class provides functionality for packing a window.
 */
public class PackWindowAction extends ViewAction {
    /**
     * Pack the Data View.
     */
    public void actionPerformedDetached(ActionEvent e) {
        ApplicationLauncher launcher =
                getApplication().getApplicationUIManager();
        if (launcher == null)
            return;
        DataViewWindowManager host = launcher.getHost();
        // Without a current container or a recorded user size there is nothing to toggle.
        Container container = host.getCurrentContainer();
        if (container == null)
            return;
        Dimension d = host.getUserResizeSize(container);
        if (d == null)
            return;
        // toggle to the packed size - the preferred size of the view component
        if (container.getSize().equals(d)) {
            Container windowContainer = container;
            // The view component must be a Container, since it is cast without a check.
            Container panel = (Container) host.findDataViewOf(container).
                    getViewComponent();
            // Size matched the user size, so pack to the view's preferred size; any other size
            // restores the user size.
            windowContainer.setSize(panel.getPreferredSize());
        }
        // toggle back to user size
        else
            host.resetContainerSize(container);
    }
}
