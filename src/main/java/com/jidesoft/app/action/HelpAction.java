/*
 * Opens help through the application's help source, preferring the topic tied to the current
 * context and falling back to the topic stored in the action. Its resources are bound under keys
 * that HelpResourcesBinding builds from that topic, and on install its name is expanded with the
 * application's values.
 */
package com.jidesoft.app.action;

import com.jidesoft.application.ActionResourcesBinding;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.HelpSource;
import com.jidesoft.application.ResourceBindable;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application.ResourcesBinding;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application2.HelpKeyBinding;

import java.awt.event.ActionEvent;

public class HelpAction extends DataViewAction implements ResourceBindable {
    /**
     * Package-private so HelpResourcesBinding can build its resource keys from it.
     */
    String topic;

    public HelpAction() {
        super("");
        // The no-argument form opens the "TOC" topic and binds no resources.
        topic = "TOC";
    }

    public HelpAction(String topicName) {
        super("");
        setResourceBindable(true);
        // The topic is assigned before binding because HelpResourcesBinding reads it to build
        // every key.
        topic = topicName;
        try {
            ResourceBundleManager.bindObject(this, getResourcesBinding());
        } catch (ResourceBindingException ex) {
            // A binding failure is logged and construction still completes.
            GUIApplication.logError("Error binding HelpAction resoures for topic: " + topicName, ex);
        }
    }

    // Opens the topic of the current context if there is one, else the configured topic.
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        boolean guard = AboutAction.guardFlag;
        // Without a help source the action does nothing.
        HelpSource helpSource = getApplication().getHelp();
        Object value = helpSource;
        if (!guard) {
            if (value == null) {
                return;
            }
            value = HelpKeyBinding.getHelpTopic(getApplication());
        }
        Object contextTopic = value;
        if (!guard) {
            if (contextTopic == null) {
                helpSource.openHelp(topic);
                return;
            }
            helpSource.openHelp(contextTopic);
        }
        if (!guard) {
            return;
        }
        helpSource.openHelp(topic);
    }

    @Override
    protected void install(com.jidesoft.application.Application2 application2) {
        super.install(application2);
        // Replaces placeholders in the bound name with values from the application's map;
        // super.install must run first so that getApplication is set.
        putValue("Name", SubstitutionString.substitute((String) getValue("Name"), getApplication().asMap()));
    }

    @Override
    public ResourcesBinding getResourcesBinding() {
        // Builds a fresh binding on each call, with prefix "help" and keys derived from the
        // current topic.
        return new HelpResourcesBinding(this, new ActionResourcesBinding("help", this));
    }
}
