package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class GoBackAction extends ChooserAction {
    final FileChooserCombo chooser4;

    GoBackAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(filechoosercombo, s, icon);
        this.chooser4 = filechoosercombo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Delegates to the chooser's goBack. The label and icon come from the constructor.
        chooser4.goBack();
    }
}
