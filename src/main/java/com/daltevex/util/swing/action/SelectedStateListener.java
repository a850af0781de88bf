/*
 * Listener that ToggleAction's constructor with an initial state registers; on every properties
 * change it rereads the label under key through ToggleAction.updateNameOf and leaves the selected
 * state untouched.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class SelectedStateListener implements PropertiesListener2 {
    final String key;
    final Properties2 propertiesModel;
    final ToggleAction owner;

    SelectedStateListener(ToggleAction owner, String key, Properties2 propertiesModel) {
        this.owner = owner;
        this.key = key;
        this.propertiesModel = propertiesModel;
    }

    /**
     * Delegation goes through the static bridge because updateName is private to ToggleAction.
     */
    public void propertiesChanged(PropertiesEvent e) {
        ToggleAction.updateNameOf(owner, key, propertiesModel);
    }
}
