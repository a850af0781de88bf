/*
 * Bridges property changes to AntialiasingAction by calling its updateName with the properties
 * object captured at construction, so the label follows the current value of
 * action.antialiasing.label.
 */
package com.daltevex.util.rendering;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

/**
 * Listens to property changes and updates the name of the antialiasing action.
 */
class AntialiasingPropertiesListener implements PropertiesListener2 {
    final Properties2 properties;
    final AntialiasingAction owner;

    AntialiasingPropertiesListener(AntialiasingAction owner, Properties2 properties) {
        this.owner = owner;
        this.properties = properties;
    }

    public void propertiesChanged(PropertiesEvent e) {
        owner.updateName(properties);
    }

}
