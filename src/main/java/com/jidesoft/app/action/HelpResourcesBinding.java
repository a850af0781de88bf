/*
 * Adapts an action resource binding so that the keys for a HelpAction include its topic and are
 * read from the "resources" bundle base name.
 */
package com.jidesoft.app.action;

import com.jidesoft.application.ActionResourcesBinding;

class HelpResourcesBinding extends ActionResourcesBinding {
    final HelpAction helpAction;

    public HelpResourcesBinding(HelpAction helpaction, ActionResourcesBinding actionresourcesbinding) {
        // Copies the prefix, property names and types from the given binding, targeting the help
        // action.
        super(actionresourcesbinding.getKeyPrefix(), helpaction, actionresourcesbinding.getPropertyNames(), actionresourcesbinding.getPropertyTypes());
        helpAction = helpaction;
        setBaseName("resources");
    }

    @Override
    public String getKey(Object property) {
        String key = helpAction.topic;
        if (!AboutAction.guardFlag) {
            if (key != null) {
                // Example: prefix "help", topic "TOC" and property Name give
                // "help.TOC.Action.Name".
                return getKeyPrefix() + "." + helpAction.topic + ".Action." + property;
            }
            // Without a topic, the bare property name is the key.
            key = property.toString();
        }
        return key;
    }
}
