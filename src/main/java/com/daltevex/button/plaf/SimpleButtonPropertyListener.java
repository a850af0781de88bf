/*
 * Reloads a simple button UI's settings from a fixed properties object whenever that object
 * reports a change.
 */
package com.daltevex.button.plaf;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class SimpleButtonPropertyListener implements PropertiesListener2 {
    final Properties2 property;
    final SimpleButtonUI ui;

    SimpleButtonPropertyListener(SimpleButtonUI ui, Properties2 property) {
        this.ui = ui;
        this.property = property;
    }

    public void propertiesChanged(PropertiesEvent event) {
        // The event is ignored, and the whole property set is reread on each change.
        ui.loadFromProperties(property);
    }

}
