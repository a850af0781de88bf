/*
 * Listener registered by ToggleAction's key-only constructor; each properties change rereads the
 * label under key via ToggleAction.updateNameOf, leaving the selected state as it is.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class ToggleStateListener implements PropertiesListener2 {
    final String key;
    final Properties2 propertiesModel;
    final ToggleAction owner;

    ToggleStateListener(ToggleAction owner, String key, Properties2 propertiesModel) {
        this.owner = owner;
        this.key = key;
        this.propertiesModel = propertiesModel;
    }

    /**
     * The event is ignored; the key and model captured at construction are used instead.
     */
    public void propertiesChanged(PropertiesEvent e) {
        ToggleAction.updateNameOf(owner, key, propertiesModel);
    }
}
