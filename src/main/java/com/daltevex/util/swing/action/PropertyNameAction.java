/*
 * Action whose NAME is the properties value under a given key, kept current by a
 * PropertyNameActionListener; invoking it has no effect.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PropertyNameAction extends AbstractAction {
    private String key;

    /**
     * propertiesModel is dereferenced at once and must not be null.
     */
    public PropertyNameAction(String key, final Properties2 propertiesModel) {
        this.key = key;

        propertiesModel.addPropertiesListener(new PropertyNameActionListener(this, propertiesModel));
        updateName(propertiesModel);
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Shows "Unknown" while the key is missing from the model.
     */
    final void updateName(final Properties2 propertiesModel) {
        String name = "Unknown";

        if (propertiesModel.isAvailable(key)) {
            name = (String) propertiesModel.getValue(key);
        }

        putValue(NAME, name);
    }
}
