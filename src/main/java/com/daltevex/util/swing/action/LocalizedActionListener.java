/*
 * Forwards every properties change to LocalizedAction.updateProperties with the stored model, so
 * overriding subclasses also see each refresh.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class LocalizedActionListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final LocalizedAction owner;

    LocalizedActionListener(LocalizedAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateProperties(propertiesModel);
    }
}
