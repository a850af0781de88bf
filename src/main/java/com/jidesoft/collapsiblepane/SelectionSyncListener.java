/*
 * On each change event, marks the button at the owner's selected index as selected, so the button
 * list follows the selection.
 */
package com.jidesoft.collapsiblepane;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionSyncListener implements ChangeListener {

    final CollapsibleFlags owner;

    SelectionSyncListener(CollapsibleFlags m) {
        this.owner = m;
    }

    public void stateChanged(ChangeEvent e) {
        int index = owner.getSelectedIndex();
        if (CollapsibleFlags.flag == 0) {
            // No selection
            if (index < 0) {
                return;
            }
        }

        // Indexes past the end of the button list are ignored, so a selection with no matching
        // button changes nothing.
        if (index < owner.getButtons().size()) {
            AbstractButton component = (AbstractButton) owner.getButtons().get(index);
            component.setSelected(true);
        }
    }
}
