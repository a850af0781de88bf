package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.application.ApplicationListenerAdapter;

/**
 * With deferred startup, attaches the file feature's view listener once the application has
 * opened.
 */
class LifecycleListener extends ApplicationListenerAdapter {
    private final FileActionFeature owner;

    LifecycleListener(FileActionFeature owner) {
        this.owner = owner;
    }

    @Override
    public void applicationOpened(ApplicationEvent event) {
        ((GUIApplication) owner.getApplication()).addDataViewListener(new ViewListener(owner));
    }
}
