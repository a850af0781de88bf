package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class GoUpAction extends ChooserAction {
    final FileChooserCombo chooser2;

    GoUpAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(filechoosercombo, s, icon);
        this.chooser2 = filechoosercombo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Delegates to the chooser's goUp. The label and icon come from the constructor.
        chooser2.goUp();
    }
}
