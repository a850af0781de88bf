package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class GoHomeAction extends ChooserAction {
    final FileChooserCombo chooser3;

    GoHomeAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(filechoosercombo, s, icon);
        this.chooser3 = filechoosercombo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Delegates to the chooser's goHome. The label and icon come from the constructor.
        chooser3.goHome();
    }
}
