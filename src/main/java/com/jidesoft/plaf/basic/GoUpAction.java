package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Forwards each firing to the combo's goUp; the name and icon given label it through
 * ChooserAction.
 */
class GoUpAction extends ChooserAction {
    final FileChooserCombo combo;

    GoUpAction(FileChooserCombo chooser, String name, Icon icon) {
        super(chooser, name, icon);
        this.combo = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        combo.goUp();
    }
}
