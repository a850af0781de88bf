/*
 * Named Swing action that closes the owning HeaderFilterButton's popup; the given name becomes the
 * action's NAME through the AbstractAction constructor.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFilterPopupAction extends AbstractAction {
    final HeaderFilterButton owner;

    HideFilterPopupAction(HeaderFilterButton owner, String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Triggering this action only calls the owner's hidePopup().
     */
    public void actionPerformed(ActionEvent event) {
        this.owner.hidePopup();
    }
}
