/*
 * Gives empty bodies to the dialog callbacks below, so subclasses override only the ones they
 * need.
 */
package com.jidesoft.application2;

public class DialogEventAdapter implements DataModelListener {
    public void dialogShowing(DialogContext event) {
    }

    public void dialogShown(DialogContext event) {
    }

    public void dialogValidating(DialogContext event) {
    }
}
