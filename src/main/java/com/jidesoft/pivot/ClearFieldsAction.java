/*
 * Swing action whose only effect when fired is to close the popup of the pivot field button it was
 * created for.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearFieldsAction extends AbstractAction {
    final PivotFieldButton fieldPanel;

    ClearFieldsAction(PivotFieldButton fieldPanel, String command) {
        super(command);
        this.fieldPanel = fieldPanel;
    }

    public void actionPerformed(ActionEvent e) {
        fieldPanel.hidePopup();
    }
}
