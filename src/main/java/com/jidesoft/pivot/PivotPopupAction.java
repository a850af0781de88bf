/*
 * Toggles a field button's filter popup. A showing popup is hidden. Otherwise the model prepares
 * the button, and a popup component is built from the button's selected values, attached to a new
 * popup, widened to the button if needed, and shown at the button's popup location. The popup size
 * saved by PivotPopupListener when a popup closes is applied again on the next open.
 */
package com.jidesoft.pivot;

import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.border.Border;

/**
 * Action to show or hide the popup.
 */
class PivotPopupAction extends AbstractAction {
    final PivotFieldButton owner;

    PivotPopupAction(PivotFieldButton owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.isPopupShowing()) {
            owner.hidePopup();
            return;
        }

        owner.model.preparePopup(owner);
        Object[] values = owner.getSelectedValues();
        final PopupComponent component = owner.createPopupComponent(owner.model, owner.popupValue, values);
        component.putClientProperty("doNotCancelPopup", owner.keepPopupOpen);

        owner.requestFocus();

        owner.popup = owner.createPopup();
        owner.popup.addPopupMenuListener(new PivotPopupListener(this));
        owner.popup.setOwner(owner.popupOwner);
        // When an earlier close saved a size, that size is applied again.
        if (owner.popupSize != null) {
            owner.popup.setPreferredSize(owner.popupSize);
        }
        owner.attachPopup(owner.popup, component);

        // Width becomes the larger of the component's preferred width and the button width less
        // the border's left and right insets; for example, button 120, insets 1 and 1, and
        // preferred 90 give 118, while preferred 200 stays 200.
        if (component.isPendingUpdate() && component.getEffectivePreferredSize().width != owner.getWidth()) {
            Border border = owner.popup.getPopupBorder();
            int borderSize = 0;
            if (border != null) {
                Insets borderInsets = border.getBorderInsets(component);
                borderSize = borderInsets.left + borderInsets.right;
            }

            int width = Math.max(component.getEffectivePreferredSize().width, owner.getWidth() - borderSize);
            component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
        }

        if (owner.popup.isPopupVisible()) {
            owner.hidePopup();
            owner.popup = null;
            return;
        }

        Point p = owner.getPopupLocation(component);

        if (component.getFocusComponent() != null) {
            owner.popup.setDefaultFocusComponent(component.getFocusComponent());
        }

        owner.popup.setResizable(component.getSizeFixed());
        owner.popup.showPopup(p.x, p.y, owner.popupOwner);
    }
}
