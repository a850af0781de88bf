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

/**
 * The topic defaults to "TOC". It also forms part of the resource keys.
 */
public class HelpAction extends DataViewAction implements ResourceBindable {
    String topic;

    public HelpAction() {
        super("");
        topic = "TOC";
    }

    public HelpAction(String s) {
        super("");
        // Binds in the constructor so the topic's texts load at once. On failure the error is
        // logged and the action keeps its defaults.
        setResourceBindable(true);
        topic = s;
        try {
            ResourceBundleManager.bindObject(this, getResourcesBinding());
        } catch (ResourceBindingException resourcebindingexception) {
            GUIApplication.logError("Error binding HelpAction resoures for topic: " + s, resourcebindingexception);
        }
    }

    // Opens the topic of the current context if there is one, else the configured topic.
    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        boolean flag = AboutAction.guardFlag;
        HelpSource helpsource = getApplication().getHelp();
        Object obj = helpsource;
        if (!flag) {
            // Nothing happens when the application has no help source.
            if (obj == null) {
                return;
            }
            obj = HelpKeyBinding.getHelpTopic(getApplication());
        }
        Object obj1 = obj;
        if (!flag) {
            if (obj1 == null) {
                helpsource.openHelp(topic);
                return;
            }
            helpsource.openHelp(obj1);
        }
        if (!flag) {
            return;
        }
        helpsource.openHelp(topic);
    }

    @Override
    protected void install(com.jidesoft.application.Application2 application2) {
        super.install(application2);
        // Placeholders in the name are filled from the application's map. This needs
        // getApplication, so it must run after super.install.
        putValue("Name", SubstitutionString.substitute((String) getValue("Name"), getApplication().asMap()));
    }

    @Override
    public ResourcesBinding getResourcesBinding() {
        // Builds a new binding on each call, with key prefix "help".
        return new HelpResourcesBinding(this, new ActionResourcesBinding("help", this));
    }
}
