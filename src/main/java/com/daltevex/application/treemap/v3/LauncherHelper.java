package com.daltevex.application.treemap.v3;

import com.jidesoft.application.DataModelException;
import com.daltevex.util.error.ExceptionHandler;

import com.install4j.api.launcher.StartupNotification;

import org.apache.commons.lang.text.StrTokenizer;

public class LauncherHelper {
    static void configureStartupNotification(final TreeMapGUIApplication guiApplication) {
        final StartupNotification.Listener listener = new StartupNotification.Listener() {
            /**
             * A further start of the program hands its command line here, e.g. a file opened
             * from the desktop. The first parameter, quoted when it holds spaces, is opened.
             */
            public void startupPerformed(String parameters) {
                final String[] args = new StrTokenizer(parameters, ' ', '"').getTokenArray();
                if (args.length > 0) {
                    try {
                        guiApplication.open(args[0]);
                    } catch (DataModelException e) {
                        ExceptionHandler.getInstance().handle(e);
                    }
                }
            }
        };
        // Quit handling is turned off before the listener is registered.
        StartupNotification.setHandleQuit(false);
        StartupNotification.registerStartupListener(listener);
    }
}
