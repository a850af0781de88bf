/*
 * Action listener that switches the owner's toggle state between 0 and 1 each time it fires.
 */
package com.jidesoft.dnd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleStateListener implements ActionListener {
    final DraggableTabPane owner;

    ToggleStateListener(DraggableTabPane tabPane) {
        this.owner = tabPane;
    }

    public void actionPerformed(ActionEvent e) {
        int state = owner.getToggleState();
        if (!com.jidesoft.dnd.FeatureFlags.checkFailed) {
            // For example, 1 becomes 0, while 0 or any other value becomes 1; when checkFailed is
            // set, the state is written back unchanged.
            state = state == 1 ? 0 : 1;
        }
        owner.setToggleState(state);
    }

}
