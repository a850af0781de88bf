package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class RefreshAction extends ChooserAction {
    final FileChooserCombo chooser6;

    RefreshAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(filechoosercombo, s, icon);
        this.chooser6 = filechoosercombo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Delegates to the chooser's refresh. The label and icon come from the constructor.
        chooser6.refresh();
    }
}
