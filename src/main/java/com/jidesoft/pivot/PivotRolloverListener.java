package com.jidesoft.pivot;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A listener, usually a mouse motion listener, to activate the rollover.
 */
class PivotRolloverListener extends MouseMotionAdapter {
    final PivotFieldButton owner;

    PivotRolloverListener(PivotFieldButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Any motion over the button sets rollover; this listener never clears it.
        owner.getModel().setRollover(true);
    }
}
