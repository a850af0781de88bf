/*
 * Sets each new data view window to 1000 by 720 pixels and, for JFrame windows, installs a
 * FileDropHandler on the root pane so that files dropped onto the frame open in the application.
 */
package com.daltevex.ui;

import com.jidesoft.application2.DataViewCustomizer;
import com.jidesoft.application2.DataViewWindowManager;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;

class WindowCustomizer implements DataViewCustomizer {
    final BaseApplication owner;

    WindowCustomizer(BaseApplication baseApplication) {
        owner = baseApplication;
    }

    public void customizeWindow(DataViewWindowManager windowManager, Container container) {
        container.setPreferredSize(new Dimension(1000, 720));
        container.setSize(new Dimension(1000, 720));
        if (container instanceof JFrame) {
            ((JFrame) container).getRootPane().setTransferHandler(new FileDropHandler(owner));
        }
    }

    /**
     * Nothing is undone when a window is disposed.
     */
    public void disposingWindow(DataViewWindowManager windowManager, Container container) {

    }
}
