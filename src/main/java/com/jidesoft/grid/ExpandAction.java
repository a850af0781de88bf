/*
 * A Swing action tied to one PropertyPane; firing it changes that pane's mode, with its label and
 * icon set at construction.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExpandAction extends AbstractAction {
    final PropertyPane owner;

    ExpandAction(PropertyPane propertyTablePanel, String text, Icon icon) {
        // AbstractAction stores the text as its name and the icon as its small icon.
        super(text, icon);
        owner = propertyTablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        // Switches the panel to mode 1; CollapseAction sets mode 0.
        owner.setMode(1);
    }
}
