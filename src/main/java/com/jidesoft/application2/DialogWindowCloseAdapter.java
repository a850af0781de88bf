/*
 * Turns a click on a StandardDialog's window close box into a null button selection.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloseAdapter
extends WindowAdapter {
    final StandardDialog dialog;

    DialogWindowCloseAdapter(StandardDialog standardDialog) {
        this.dialog = standardDialog;
    }

    /**
     * Setting the panel's selection to null lets closing follow the same route as a button choice
     * for listeners of the "Selected" property, such as DialogSelectionListener.
     */
    @Override
    public void windowClosing(WindowEvent windowEvent) {
        ((DialogButtonPanel)this.dialog.getButtonPanel()).setSelected((String)null);
    }
}
