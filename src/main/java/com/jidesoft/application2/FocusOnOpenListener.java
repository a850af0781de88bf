/*
 * Moves focus to the pane's default focus component when a data view opens. DataViewPane registers
 * it only when that component is set at init.
 */
package com.jidesoft.application2;

import java.awt.EventQueue;

import javax.swing.SwingUtilities;

class FocusOnOpenListener extends DataViewAdapter {

    final DataViewPane pane;

    FocusOnOpenListener(DataViewPane pane) {
        this.pane = pane;
    }

    @Override
    public void dataViewOpened(DataViewEvent event) {
        // Off the event dispatch thread, the request is deferred by posting a FocusRequester to
        // the event queue.
        if (SwingUtilities.isEventDispatchThread()) {
            ((DataViewPane) pane).focusComponent.requestFocusInWindow();
        }
        else {
            // Otherwise later
            EventQueue.invokeLater(new FocusRequester(this));
        }
    }
}
