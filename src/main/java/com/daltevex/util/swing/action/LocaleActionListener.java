/*
 * Calls LocaleAction.updateName on every properties change; that method rebuilds the label from
 * the Locale, so the passed model has no effect on the text.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class LocaleActionListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final LocaleAction owner;

    LocaleActionListener(LocaleAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateName(propertiesModel);
    }
}
