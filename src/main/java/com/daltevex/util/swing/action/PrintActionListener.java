/*
 * Forwards each properties change to PrintAction.updateNameOf, which reaches the private
 * updateName so the print label follows the current "action.print.label" value.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class PrintActionListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final PrintAction owner;

    PrintActionListener(PrintAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    /**
     * The event is not inspected; the model captured at construction is read again.
     */
    public void propertiesChanged(PropertiesEvent e) {
        PrintAction.updateNameOf(owner, propertiesModel);
    }
}
