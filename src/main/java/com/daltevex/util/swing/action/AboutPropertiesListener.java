/*
 * Relays every properties change to AboutAction.updateName with the model stored at construction,
 * so the About label follows the current label text.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class AboutPropertiesListener implements PropertiesListener2 {
    final Properties2 propertiesModel;
    final AboutAction owner;

    AboutPropertiesListener(AboutAction owner, Properties2 propertiesModel) {
        this.owner = owner;
        this.propertiesModel = propertiesModel;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateName(propertiesModel);
    }
}
