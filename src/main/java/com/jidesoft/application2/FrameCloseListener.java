/*
 * When a window is closing, follows the owner chain up to the launcher and passes the closing
 * window to its host's closeIfLast.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {

    final FrameCustomizer owner;

    FrameCloseListener(FrameCustomizer owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.owner.owner.getHost().closeIfLast(e
                .getWindow());
    }

}
