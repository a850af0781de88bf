/*
 * An action that, when performed, calls setMode on its owning PropertyPane with the value 0; its
 * text and icon come from the constructor.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CollapseAction extends AbstractAction {
    final PropertyPane owner;

    CollapseAction(PropertyPane propertyTablePanel, String text, Icon icon) {
        super(text, icon);
        owner = propertyTablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setMode(0);
    }
}
