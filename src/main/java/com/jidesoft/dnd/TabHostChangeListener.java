/*
 * Change listener that recomputes the host frame's window title on every state change of its tab
 * page.
 */
package com.jidesoft.dnd;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabHostChangeListener implements ChangeListener {
    final TabHostFrame frame;

    TabHostChangeListener(TabHostFrame frame) {
        this.frame = frame;
    }

    public void stateChanged(ChangeEvent event) {
        this.frame.updateTitle();
    }
}
