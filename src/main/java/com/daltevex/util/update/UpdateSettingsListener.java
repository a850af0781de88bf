/*
 * Keeps an UpdateAction's label in step with the Properties2 model that UpdateAction registers
 * this listener on.
 */
package com.daltevex.util.update;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

/**
 * Every properties change reapplies the owner's label, whichever property changed.
 */
class UpdateSettingsListener implements PropertiesListener2 {
        final Properties2 model;
final UpdateAction owner;


UpdateSettingsListener(final UpdateAction instance, final Properties2 properties) {
                super();
                owner = instance;
                model = properties;
            }

            public void propertiesChanged(PropertiesEvent propertiesEvent) {
                // configureName reads action.update.label from the model, falls back to "Check for
                // Update", and appends "..." to whichever it uses.
                owner.configureName(model);
            }
        }
