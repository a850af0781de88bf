/*
 * Pane helper that keeps a reference to its tab pane and a private enabled flag that starts as
 * true.
 */
package com.jidesoft.dnd;

import com.jidesoft.swing.AbstractPaneHelper;

class PaneFlagHolder extends AbstractPaneHelper {
    private boolean enabled = true;
    final DraggableTabPane pane;

    PaneFlagHolder(DraggableTabPane pane) {
        this.pane = pane;
    }
}
