/*
 * Action whose name also serves as its command key; performing it records that name as the panel's
 * selection, which fires the Selected property change.
 */
package com.jidesoft.application2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NamedAction extends AbstractAction {
    final DialogButtonPanel panel;

    public NamedAction(DialogButtonPanel panel, String name) {
        super();
        this.panel = panel;
        this.putValue("Name", name);
        this.putValue("ActionCommandKey", name);
    }

    public void actionPerformed(ActionEvent event) {
        String name = (String)this.getValue("Name");
        this.panel.setSelected(name);
    }
}
