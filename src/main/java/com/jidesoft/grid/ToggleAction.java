/*
 * Flips the owning PropertyPane's toggled state each time the action fires, reading isToggled and
 * passing its negation to setToggled.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ToggleAction extends AbstractAction {
    final PropertyPane owner;

    ToggleAction(PropertyPane propertyTablePanel, String text, Icon icon) {
        super(text, icon);
        owner = propertyTablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setToggled(!owner.isToggled());
    }
}
