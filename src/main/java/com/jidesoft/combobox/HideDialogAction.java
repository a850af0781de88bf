/*
 * Hides the combo's dialog when triggered, or does nothing when no dialog exists; hiding does not
 * dispose it.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {
    final ComboBoxBase combo;
    HideDialogAction(ComboBoxBase comboBase) {
        combo = comboBase;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(combo._dialog == null)
            return;
        combo._dialog.setVisible(false);
    }
}
