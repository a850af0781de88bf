/*
 * Base class for actions whose NAME is read from the properties model under a key, with a default
 * name and an optional trailing "..."; a LocalizedActionListener repeats the lookup on every
 * properties change. Subclasses supply actionPerformed.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;

import javax.swing.AbstractAction;

public abstract class LocalizedAction extends AbstractAction implements NamedAction {
    private final String key;
    private final String defaultName;
    private final boolean appendEllipsis;

    protected LocalizedAction(String defaultName, String key, boolean appendEllipsis, ResourcesProvider application) {
        this.defaultName = defaultName;
        this.key = key;
        this.appendEllipsis = appendEllipsis;

        if (application != null) {
            final Properties2 propertiesModel = application.getPropertiesModel();
            if (propertiesModel != null) {
                propertiesModel.addPropertiesListener(new LocalizedActionListener(this, propertiesModel));
            }
            // updateProperties is overridable and runs here, during construction, before any
            // subclass field initializers have run.
            updateProperties(propertiesModel);
        } else {
            updateProperties(null);
        }
    }

    /**
     * Example: defaultName "Open", appendEllipsis true and no model gives "Open..."; with a model,
     * the value stored under key, with defaultName passed as the fallback argument, gets the same
     * suffix.
     */
    protected void updateProperties(final Properties2 propertiesModel) {
        String name = defaultName;
        if (propertiesModel != null) {
            name = (String) propertiesModel.getValue(key, defaultName);
        }

        if (appendEllipsis) {
            name += "...";
        }

        putValue(NAME, name);
    }
}
