/*
 * Reapplies ExitAction.updateName on every properties change; ExitAction registers this listener
 * only with a non-null model, which updateName requires.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class ExitActionListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final ExitAction owner;

    ExitActionListener(ExitAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateName(propertiesModel);
    }
}
