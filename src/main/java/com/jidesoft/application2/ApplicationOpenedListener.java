/*
 * When the application opens, registers a frame customizer with the launcher's host, so windows it
 * customizes get close listeners.
 */
package com.jidesoft.application2;

import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.application.ApplicationListenerAdapter;

class ApplicationOpenedListener extends ApplicationListenerAdapter {

    final ApplicationLauncher owner;

    ApplicationOpenedListener(ApplicationLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void applicationOpened(ApplicationEvent event) {
        owner.getHost().addFrameListener(new FrameCustomizer(this));
    }

}
