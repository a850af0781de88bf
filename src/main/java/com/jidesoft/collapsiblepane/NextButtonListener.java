package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener {
    final CollapsibleFlags owner;

    NextButtonListener(CollapsibleFlags m) {
        this.owner = m;
    }

    /**
     * Advances the scroll index by one and rebuilds the UI after each step.
     */
    public void actionPerformed(ActionEvent e) {
        int index = owner.getScrollIndex();
        if (CollapsibleFlags.flag == 0) {
            // Once the index reaches items.size() minus visibleItems.size(), it returns without
            // changing the index or calling updateUI.
            if (index >= owner.items.size() - owner.visibleItems.size()) {
                return;
            }
            owner.setScrollIndex(index + 1);
        }
        owner.updateUI();
    }
}
