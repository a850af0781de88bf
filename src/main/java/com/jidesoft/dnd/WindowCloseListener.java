package com.jidesoft.dnd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles the WINDOW_CLOSED event of a tab host window
 */
class WindowCloseListener extends WindowAdapter {

    final TabHost frame;

    final DraggableTabPane owner;

    /**
     * Creates new WindowCloseListener
     */
    WindowCloseListener(DraggableTabPane tabPane, TabHost jFrame) {
        this.owner = tabPane;
        this.frame = jFrame;
    }

    /**
     * Is fired each time the window has been closed
     *
     * @param e the window event object
     */
    @Override
    public void windowClosed(WindowEvent e) {
        // The window this listener was built for is reported, not e.getWindow(), so each instance
        // serves exactly one TabHost.
        owner.handleFrameClosed(frame);
    }

}
