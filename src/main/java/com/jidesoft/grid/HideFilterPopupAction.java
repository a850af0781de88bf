package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFilterPopupAction extends AbstractAction {
    final HeaderFilterButton a;

    HideFilterPopupAction(HeaderFilterButton owner, String name) {
        super(name);
        this.a = owner;
    }

    /**
     * Triggering this action only calls the owner's hidePopup().
     */
    public void actionPerformed(ActionEvent event) {
        this.a.hidePopup();
    }
}
