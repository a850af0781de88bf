/*
 * Steps the owner's scroll index back by one on each action and stops at 0; unlike
 * NextButtonListener, it does not call updateUI afterward.
 */
package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousButtonListener implements ActionListener {
    final CollapsibleFlags owner;

    PreviousButtonListener(CollapsibleFlags m) {
        this.owner = m;
    }

    public void actionPerformed(ActionEvent e) {
        int index = owner.getScrollIndex();
        if (index > 0) {
            owner.setScrollIndex(index - 1);
        }
    }
}
