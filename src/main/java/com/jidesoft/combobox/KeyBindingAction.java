/*
 * Forwards one keystroke, while the combo box popup is open, to the action bound to it on the
 * editor component or else on the delegate target. Each component's focused input map is tried
 * before its ancestor-of-focused map, and the first action found runs with the binding key as its
 * command. When PopupComponent.flag is not 0 it only reports whether the popup is visible.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.jidesoft.swing.DelegateAction;

public class KeyBindingAction extends DelegateAction {
    public KeyBindingAction(final ComboBoxBase comboBox, final KeyStroke keyStroke) {
        super();
        this.comboBox = comboBox;
        this.keyStroke = keyStroke;
    }

    @Override
    public boolean delegateActionPerformed(final ActionEvent actionEvent) {
        final boolean popupVisible = this.comboBox.isPopupVisible();
        if (PopupComponent.flag != 0) {
            return popupVisible;
        }
        // Nothing is forwarded while the popup is closed or no delegate target exists.
        if (!popupVisible || this.comboBox.getDelegateTarget() == null) {
            return false;
        }
        // first try the binding of the editor component
        Object actionKey = this.comboBox.editorComponent.getInputMap().get(this.keyStroke);
        if (actionKey == null) {
            // Map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, consulted only when the focused map has
            // no binding.
            actionKey = this.comboBox.editorComponent.getInputMap(1).get(this.keyStroke);
        }
        if (actionKey != null) {
            final Action action = this.comboBox.editorComponent.getActionMap().get(actionKey);
            // The instanceof test also rejects a null lookup, so a key with no entry in the action
            // map falls through to the delegate target.
            if (action instanceof Action) {
                action.actionPerformed(new ActionEvent(this.comboBox.editorComponent, 0, "" + actionKey));
                return true;
            }
        }
        // then the binding of the delegate target
        actionKey = this.comboBox.getDelegateTarget().getInputMap().get(this.keyStroke);
        if (actionKey == null) {
            actionKey = this.comboBox.getDelegateTarget().getInputMap(1).get(this.keyStroke);
        }
        if (actionKey != null) {
            final Action action = this.comboBox.getDelegateTarget().getActionMap().get(actionKey);
            if (action instanceof Action) {
                action.actionPerformed(new ActionEvent(this.comboBox.getDelegateTarget(), 0, "" + actionKey));
                return true;
            }
        }
        // False when neither component binds the keystroke to an action.
        return false;
    }

    protected KeyStroke keyStroke;
    final ComboBoxBase comboBox;
}
