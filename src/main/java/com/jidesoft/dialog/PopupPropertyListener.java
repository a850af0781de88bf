/*
 * Watches a popup dialog's pane for action property changes and rebinds the root pane's Escape and
 * Enter keys to the current cancel and default actions.
 */
package com.jidesoft.dialog;

import com.jidesoft.swing.DelegateAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.KeyStroke;

class PopupPropertyListener implements PropertyChangeListener {
    final PopupDialog dialog;

    PopupPropertyListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if("defaultCancelAction".equals(event.getPropertyName())) {
            // The cancel action is read from the dialog when the event arrives and wrapped so that
            // Escape first closes any open menu.
            EscapeMenuAction escapeAction = new EscapeMenuAction(this, this.dialog.getCancelAction());
            // 27 is the Escape key code and 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so the binding
            // applies wherever focus sits inside the dialog.
            DelegateAction.replaceAction(this.dialog.getRootPane(), 2, KeyStroke.getKeyStroke(27, 0), escapeAction, false);
        } else if("defaultAction".equals(event.getPropertyName())) {
            // 10 is the Enter key code. Removing the old binding first leaves only the current
            // default action on Enter. Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT.
            this.dialog.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(10, 0));
            this.dialog.getRootPane().registerKeyboardAction(this.dialog.getDefaultAction(), KeyStroke.getKeyStroke(10, 0), 1);
        }

    }
}
