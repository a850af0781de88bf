/*
 * Reapplies PropertyNameAction.updateName with the stored model on every properties change, so the
 * action's label tracks the current value of its key.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class PropertyNameActionListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final PropertyNameAction owner;

    PropertyNameActionListener(PropertyNameAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateName(propertiesModel);
    }
}
