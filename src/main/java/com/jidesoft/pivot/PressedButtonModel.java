/*
 * Button model for a field button: when the button has a popup, it reports pressed only if that
 * popup is visible and the default model is also pressed; without a popup, it uses the default
 * state.
 */
package com.jidesoft.pivot;

import javax.swing.DefaultButtonModel;

class PressedButtonModel extends DefaultButtonModel {
    final PivotFieldButton owner;

    PressedButtonModel(PivotFieldButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean isPressed() {
        boolean isPopupShowing = false;
        if (owner.popup != null) {
            isPopupShowing = owner.popup.isPopupVisible();
            if (!isPopupShowing)
                return false;
            return super.isPressed();
        }
        else {
            return super.isPressed();
        }
    }
}
