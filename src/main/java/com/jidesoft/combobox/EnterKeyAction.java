/*
 * Enter-key handler for a combo box editor: it first commits or ends the edit, then forwards Enter
 * to whatever action the root pane binds for it. Inside a table cell editor, with flag 0, the step
 * chosen depends on popup visibility, editability and the cell editor's pass-Enter setting;
 * everywhere else the edit is committed directly.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.jidesoft.grid.ComboBoxCellEditor;
import com.jidesoft.swing.DelegateAction;

class EnterKeyAction extends DelegateAction {
    EnterKeyAction(final AbstractComboBoxEditor abstractComboBoxEditor) {
        super();
        this.owner = abstractComboBoxEditor;
    }

    @Override
    public boolean delegateActionPerformed(final ActionEvent actionEvent) {
        // The client property holds the cell editor when the combo box edits a table cell; any
        // other value, null included, sends control to the plain commit below.
        final Object cellEditor = this.owner.comboBox.getClientProperty("AbstractComboBox.isTableCellEditor");
        if (cellEditor instanceof ComboBoxCellEditor && PopupComponent.flag == 0) {
            if (this.owner.comboBox.getPopupPanel() != null && this.owner.comboBox.isPopupVisible()) {
                // An open popup means Enter is used to commit the edit, not passed to the table or
                // used to stop cell editing.
                this.owner.comboBox.commitEditWithFocusLostBehavior(true);
            }
            else if (this.owner.comboBox.isEditable() && ((ComboBoxCellEditor) cellEditor).isPassEnterKeyToTable()) {
                // let the table process the enter key itself
                this.owner.comboBox.processKeyBinding(KeyStroke.getKeyStroke(10, 0), new KeyEvent(this.owner.comboBox, 401, System.currentTimeMillis(), 0, 10, '\n'), 1, true);
            }
            else if (!((ComboBoxCellEditor) cellEditor).isPassEnterKeyToTable()) {
                ((CellEditor) cellEditor).stopCellEditing();
            }
        }
        else {
            this.owner.comboBox.commitEditWithFocusLostBehavior(true);
        }
        // Without a root pane there is nothing to forward to; the edit step above has already run.
        final JRootPane rootPane = SwingUtilities.getRootPane(this.owner.comboBox);
        if (rootPane == null) {
            return true;
        }
        // Input map 2 is JComponent.WHEN_IN_FOCUSED_WINDOW and keystroke (10, 0) is plain Enter,
        // so this finds the window-wide Enter binding.
        final InputMap inputMap = rootPane.getInputMap(2);
        final ActionMap actionMap = rootPane.getActionMap();
        Object actionKey;
        if (inputMap != null && actionMap != null) {
            actionKey = inputMap.get(KeyStroke.getKeyStroke(10, 0));
        }
        else {
            actionKey = null;
        }
        if (actionKey == null) {
            return true;
        }
        final Action action = actionMap.get(actionKey);
        if (action == null) {
            return true;
        }
        // The forwarded event names the root pane as its source but keeps the original id,
        // command, time and modifiers.
        action.actionPerformed(new ActionEvent(rootPane, actionEvent.getID(), actionEvent.getActionCommand(), actionEvent.getWhen(), actionEvent.getModifiers()));
        // Every path, forwarded or not, returns true.
        return true;
    }

    private final AbstractComboBoxEditor owner;
}
