/*
 * Dialog built on StandardDialog that holds a caller-supplied component, which getComponent
 * returns unchanged. It supplies no header component, and getContentPane2 exposes the superclass's
 * dialog pane.
 */
package com.jidesoft.grid;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComponent;

public class ComponentDialog extends com.jidesoft.dialog.StandardDialog implements ComponentHolder {
    private JComponent _component;

    public ComponentDialog(Frame owner, String title, JComponent component) {
        super(owner, title);
        _component = component;
    }

    public ComponentDialog(Dialog owner, String title, JComponent component) {
        super(owner, title);
        _component = component;
    }

    @Override
    public JComponent getHeaderComponent() {
        // A null header leaves the dialog with no component above its content.
        return null;
    }

    @Override
    public JComponent getComponent() {
        return _component;
    }

    @Override
    public com.jidesoft.dialog.DialogPane getContentPane2() {
        return super.getDialogPane();
    }
}
