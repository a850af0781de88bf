package com.daltevex.application.treemap.v3;

import com.install4j.api.launcher.StartupNotification;

public class LauncherHelper {
    static void configureStartupNotification(final TreeMapGUIApplication guiApplication) {
        final StartupNotification.Listener listener = new StartupNotification.Listener() {
        };
        // Quit handling is turned off before the listener is registered.
        StartupNotification.setHandleQuit(false);
        StartupNotification.registerStartupListener(listener);
    }
}
