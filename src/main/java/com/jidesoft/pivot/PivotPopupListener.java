/*
 * Reacts to a filter popup closing by saving its size into the owner button's popupSize, which
 * PivotPopupAction applies again on the next open, then hides it when the model's applyFilter
 * returns true.
 */
package com.jidesoft.pivot;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PivotPopupListener implements PopupMenuListener {
    final PivotPopupAction action;

    PivotPopupListener(PivotPopupAction action) {
        this.action = action;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        action.owner.popupSize = action.owner.popup.getSize();
        if (!action.owner.model.applyFilter()) {
            return;
        }
        action.owner.setPopupVisible(false);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
