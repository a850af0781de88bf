package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class GoForwardAction extends ChooserAction {
    final FileChooserCombo chooser5;

    GoForwardAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(filechoosercombo, s, icon);
        this.chooser5 = filechoosercombo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Delegates to the chooser's goForward. The label and icon come from the constructor.
        chooser5.goForward();
    }
}
