/*
 * A DialogRequest carrying a custom JComponent for a StandardDialog. It has a decoration flag,
 * defaulting to true, and a modal flag that starts true and has no setter here. Both constructors
 * attach the given DataModelListener and set the request id "custom". The second builds its
 * DialogOptions from a style number through DialogOptions.createOfStyle.
 */
package com.jidesoft.application2;

import javax.swing.JComponent;

public class StandardDialogRequest
extends DialogRequest {
    private JComponent component;
    private boolean decorated;
    private boolean modal = true;

    public StandardDialogRequest(int n, String string, JComponent jComponent, DialogOptions dialogOptions, DataModelListener dataModelListener) {
        super(n, string, dialogOptions);
        this.component = jComponent;
        this.decorated = true;
        this.setListener(dataModelListener);
        this.setRequestId("custom");
    }

    public StandardDialogRequest(String string, JComponent jComponent, int n, DataModelListener dataModelListener) {
        super(string, DialogOptions.createOfStyle(n));
        this.component = jComponent;
        this.decorated = true;
        this.setListener(dataModelListener);
        this.setRequestId("custom");
    }

    public JComponent getComponent() {
        return this.component;
    }

    public void setComponent(JComponent jComponent) {
        this.component = jComponent;
    }

    public boolean getDecorated() {
        return this.decorated;
    }

    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
    }

    public boolean getModal() {
        return this.modal;
    }
}
